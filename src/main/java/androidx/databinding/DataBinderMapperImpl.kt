package androidx.databinding

import android.view.View
import app.databinding.SingleAuctionDetailBinding
import app.di2.LayoutIdMap
import bindings.NewLotBinding
import bindings.PasswordInputBinding
import databinding.ComponentConsentSwitchBinding
import databinding.FragmentConsentDetailsBinding
import databinding.FragmentConsentDetailsContentBinding
import databinding.FragmentLoginBinding
import databinding.CompleteProfileSheetBinding
import databinding.FragmentChangePhoneNumberBinding
import databinding.FragmentAccountWelcomeBinding
import databinding.EditPasswordBinding
import databinding.ThemeOptionBinding
import databinding.NotificationBinding
import databinding.FragmentRegistrationBinding
import databinding.FragmentRegistrationMagicLinkBinding
import databinding.PhoneVerifyFragmentBinding
import databinding.SheetPhoneNumberExistBinding
import databinding.FragmentPartnerInfoBinding
import databinding.FragmentRedirectBinding
import databinding.WebViewCheckSheetBinding
import databinding.SearchBinding
import databinding.SettingsBinding
import databinding.TestScreenCustomEpBinding
import databinding.SelectLanguageRegionBinding
import databinding.SheetAccountDeletedBinding
import databinding.ToggleBinding
import nl.brasario.auctionplatform.R

/**
 * The data binding runtime's map from the app's layouts to their binding classes (what the data
 * binding compiler generates in a Gradle build, written by hand here).
 */
class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(bindingComponent: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.fragment_consent_details -> FragmentConsentDetailsBinding(bindingComponent, view)
            R.layout.fragment_consent_details_content -> FragmentConsentDetailsContentBinding(bindingComponent, view)
            R.layout.component_consent_switch -> ComponentConsentSwitchBinding(bindingComponent, view)
            R.layout.component_new_lot -> NewLotBinding(bindingComponent, view)
            R.layout.fragment_partner_info -> FragmentPartnerInfoBinding(bindingComponent, view)
            R.layout.fragment_single_auction_detail -> SingleAuctionDetailBinding(bindingComponent, view)
            R.layout.toggle -> ToggleBinding(bindingComponent, view)
            R.layout.search -> SearchBinding(bindingComponent, view)
            R.layout.settings -> SettingsBinding(bindingComponent, view)
            R.layout.fragment_test_screen_customep -> TestScreenCustomEpBinding(bindingComponent, view)
            R.layout.fragment_redirect -> FragmentRedirectBinding(bindingComponent, view)
            R.layout.fragment_login -> FragmentLoginBinding(bindingComponent, view)
            R.layout.component_password_input -> PasswordInputBinding(bindingComponent, view)
            R.layout.fragment_registration -> FragmentRegistrationBinding(bindingComponent, view)
            R.layout.dialog_phone_number_exist -> SheetPhoneNumberExistBinding(bindingComponent, view)
            R.layout.sheet_complete_profile -> CompleteProfileSheetBinding(bindingComponent, view)
            R.layout.fragment_phone_verify -> PhoneVerifyFragmentBinding(bindingComponent, view)
            R.layout.fragment_change_phone_number -> FragmentChangePhoneNumberBinding(bindingComponent, view)
            R.layout.fragment_account_welcome -> FragmentAccountWelcomeBinding(bindingComponent, view)
            R.layout.fragment_edit_password -> EditPasswordBinding(bindingComponent, view)
            R.layout.theme_option -> ThemeOptionBinding(bindingComponent, view)
            R.layout.fragment_notification -> NotificationBinding(bindingComponent, view)
            R.layout.i_alert_webview_sheet -> WebViewCheckSheetBinding(bindingComponent, view)
            R.layout.select_language_region -> SelectLanguageRegionBinding(bindingComponent, view)
            R.layout.sheet_account_deleted -> SheetAccountDeletedBinding(bindingComponent, view)
            R.layout.fragment_registration_magic_link -> FragmentRegistrationMagicLinkBinding(bindingComponent, view)
            else -> null
        }

    override fun getDataBinder(bindingComponent: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? =
        views.singleOrNull()?.let { getDataBinder(bindingComponent, it, layoutId) }

    override fun getLayoutId(tag: String?): Int =
        LayoutIdMap.layoutIds[tag] as Int? ?: when (tag) {
            "layout/component_new_lot_0" -> R.layout.component_new_lot
            "layout/fragment_partner_info_0" -> R.layout.fragment_partner_info
            "layout/fragment_change_phone_number_0" -> R.layout.fragment_change_phone_number
            "layout/fragment_account_welcome_0" -> R.layout.fragment_account_welcome
            "layout/theme_option_0" -> R.layout.theme_option
            "layout/select_language_region_0" -> R.layout.select_language_region
            else -> 0
        }

    override fun convertBrIdToString(localId: Int): String? = null
}
