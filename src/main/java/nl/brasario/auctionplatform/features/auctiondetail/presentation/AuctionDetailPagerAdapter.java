/*
 * Supplies the pages of an auction detail pager, and every page is a SingleAuctionDetailFragment.
 * If a single AuctionDetailParameter is set, the pager has exactly one page built from it.
 * Otherwise there is one page per AuctionMini in auctions, each given an Auction parameter made
 * from that item's id. In every case the parameter is stored in the fragment arguments under the
 * key "parameters", as a Parcelable if the class supports it and as a Serializable if not.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.brasario.models.auction.AuctionMini;

import java.io.Serializable;
import java.util.List;

import pager.StateFragmentAdapter;

import base.BaseFragment;

public final class AuctionDetailPagerAdapter extends StateFragmentAdapter {
    /**
     * Used only while parameter is null, and then it must be set before the pager asks for its
     * count or its pages.
     */
    public List<AuctionMini> auctions;
    /**
     * When non-null this takes priority over auctions and forces a single page.
     */
    public AuctionDetailParameter parameter;

    public AuctionDetailPagerAdapter(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public int getItemCount() {
        return this.parameter != null ? 1 : this.auctions.size();
    }

    @Override
    public Fragment createFragment(int position) {
        AuctionDetailParameter parameter = this.parameter;
        Fragment fragment;
        if (parameter != null) {
            fragment = new SingleAuctionDetailFragment();
            // The fragment reads its parameter from the "parameters" argument
            Bundle bundle = new Bundle();
            // The check is on the class and not the instance, so a given class always takes the
            // same branch. If the class is neither Parcelable nor Serializable, every page
            // creation throws UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(AuctionDetailParameter.class)) {
                bundle.putParcelable("parameters", parameter);
            } else {
                if (!Serializable.class.isAssignableFrom(AuctionDetailParameter.class)) {
                    throw new UnsupportedOperationException(AuctionDetailParameter.class.getName()
                            .concat(" must implement Parcelable or Serializable or must be an Enum."));
                }
                bundle.putSerializable("parameters", (Serializable) parameter);
            }
            fragment.setArguments(bundle);
        } else if (this.auctions.size() == 1) {
            AuctionMini auctionMini = (AuctionMini) this.auctions.get(0);
            // Only the auction id is carried, and the other two constructor values are left null.
            AuctionDetailParameter.Auction auction = new AuctionDetailParameter.Auction(auctionMini.getId(), null, null);
            fragment = new SingleAuctionDetailFragment();
            Bundle bundle = new Bundle();
            if (Parcelable.class.isAssignableFrom(AuctionDetailParameter.class)) {
                bundle.putParcelable("parameters", auction);
            } else {
                if (!Serializable.class.isAssignableFrom(AuctionDetailParameter.class)) {
                    throw new UnsupportedOperationException(AuctionDetailParameter.class.getName()
                            .concat(" must implement Parcelable or Serializable or must be an Enum."));
                }
                bundle.putSerializable("parameters", (Serializable) (Object) auction);
            }
            fragment.setArguments(bundle);
        } else {
            // For lists of two or more, position indexes auctions directly. For example, position
            // 2 of a five-item list opens the third auction's id.
            AuctionMini auctionMini2 = (AuctionMini) this.auctions.get(position);
            AuctionDetailParameter.Auction auction2 = new AuctionDetailParameter.Auction(auctionMini2.getId(), null, null);
            fragment = new SingleAuctionDetailFragment();
            Bundle bundle = new Bundle();
            if (Parcelable.class.isAssignableFrom(AuctionDetailParameter.class)) {
                bundle.putParcelable("parameters", auction2);
            } else {
                if (!Serializable.class.isAssignableFrom(AuctionDetailParameter.class)) {
                    throw new UnsupportedOperationException(AuctionDetailParameter.class.getName()
                            .concat(" must implement Parcelable or Serializable or must be an Enum."));
                }
                bundle.putSerializable("parameters", (Serializable) (Object) auction2);
            }
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
