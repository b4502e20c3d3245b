/*
 * Exposes a partner info screen's toolbar and, through LayoutPartnerInfoBinding, the views of its
 * included partner layout. The inner binding looks up each child under the layout's root with one
 * generic find helper, which throws when an id is absent. Of the partner data, the binding sets
 * only the name; the other views are only exposed.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.brasario.models.auction.partnerinfo.PartnerInfo
import nl.brasario.auctionplatform.R

/**
 * Binding of fragment_partner_info: its toolbar and the partner's details.
 */
class FragmentPartnerInfoBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val toolbar: Toolbar = root.requireViewById(R.id.toolbar)
    /**
     * The included layout's root is found first and handed to the inner binding, so its ids are
     * looked up only beneath that root.
     */
    val layoutPartnerInfo = LayoutPartnerInfoBinding(root.requireViewById(R.id.layout_partner_info))

    override fun bind() = Unit
}

/**
 * The views of layout_partner_info; [partnerInfo] fills in the partner's name.
 */
class LayoutPartnerInfoBinding(private val rootView: View) : ViewBinding {
    val ivPartner: ImageView = find(R.id.iv_partner)
    val tvPartnerName: TextView = find(R.id.tv_partner_name)
    val tvPartnerExplanationTitle: TextView = find(R.id.tv_partner_explanation_title)
    val tvPartnerExplanation: TextView = find(R.id.tv_partner_explanation)
    val tvPartnerCustomerServiceTitle: TextView = find(R.id.tv_partner_customer_service_title)
    val tvPartnerCustomerService: TextView = find(R.id.tv_partner_customer_service)
    val tvPartnerContactTitle: TextView = find(R.id.tv_partner_contact_title)
    val tvPartnerContact: TextView = find(R.id.tv_partner_contact)
    val tvPartnerNoContactTitle: TextView = find(R.id.tv_partner_no_contact_title)
    val tvPartnerNoContact: TextView = find(R.id.tv_partner_no_contact)
    val tvPartnerPrimaryLink: TextView = find(R.id.tv_partner_primary_link)
    val tvPartnerSecondaryLink: TextView = find(R.id.tv_partner_secondary_link)

    var partnerInfo: PartnerInfo? = null
        set(value) {
            field = value
            // Setting null clears the name.
            tvPartnerName.text = value?.name
        }

    /**
     * T is inferred from each property's declared type.
     */
    private fun <T : View> find(id: Int): T = ViewCompat.requireViewById(rootView, id)

    override fun getRoot() = rootView
}
