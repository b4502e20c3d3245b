/*
 * Builds, once at class initialization, a table from layout keys to integer values and exposes it
 * through one static field. Each key is a resource folder name, either layout or layout-w840dp,
 * then a slash, the layout name and a _0 suffix. A lookup with a key not in the table returns null
 * from HashMap.get, so callers must handle a missing entry.
 */
package app.di2;

import java.util.HashMap;

public abstract class LayoutIdMap {

    /**
     * Raw-typed, so readers must cast each value to Integer; every caller shares this one HashMap
     * instance, so a put made anywhere after initialization is seen by all readers.
     */
    public static final HashMap layoutIds;

    static {
        // Capacity 74 equals the number of entries put below; HashMap rounds it up to a 128-slot
        // table with a resize threshold of 96 (128 × 0.75), so filling all 74 keys never triggers
        // a resize. Keep the number in step when adding entries.
        HashMap<String, Integer> hashMap1 = new HashMap<String, Integer>(74);
        // Assigned before filling, but all puts run inside this same static initializer, so the
        // map is complete once LayoutIdMap has finished initializing.
        layoutIds = hashMap1;
        // Entries are written in ascending value order, but HashMap keeps no order, so iterating
        // layoutIds will not follow this sequence.
        hashMap1.put("layout/dialog_achievement_0", 2131624054);
        hashMap1.put("layout/dialog_consent_0", 2131624055);
        hashMap1.put("layout/dialog_consent_details_0", 2131624056);
        hashMap1.put("layout/dialog_favorite_error_0", 2131624057);
        hashMap1.put("layout/dialog_language_promo_0", 2131624058);
        hashMap1.put("layout/dialog_location_0", 2131624060);
        hashMap1.put("layout/dialog_phone_number_exist_0", 2131624061);
        hashMap1.put("layout/dialog_redirect_0", 2131624062);
        hashMap1.put("layout/dialog_spin_wheel_0", 2131624063);
        hashMap1.put("layout/fragment_account_0", 2131624068);
        hashMap1.put("layout/fragment_account_welcome_0", 2131624069);
        hashMap1.put("layout/fragment_address_0", 2131624070);
        hashMap1.put("layout/fragment_auctions_map_0", 2131624074);
        hashMap1.put("layout/fragment_auctions_map_auction_0", 2131624075);
        hashMap1.put("layout/fragment_auctions_map_filter_0", 2131624076);
        hashMap1.put("layout/fragment_category_0", 2131624080);
        hashMap1.put("layout/fragment_category_picker_0", 2131624081);
        hashMap1.put("layout/fragment_contact_info_0", 2131624082);
        hashMap1.put("layout/fragment_customer_service_0", 2131624083);
        hashMap1.put("layout/fragment_direct_buy_0", 2131624084);
        hashMap1.put("layout/fragment_edit_password_0", 2131624085);
        hashMap1.put("layout/fragment_how_it_works_0", 2131624089);
        hashMap1.put("layout/fragment_in_your_area_0", 2131624091);
        hashMap1.put("layout/fragment_language_region_0", 2131624093);
        hashMap1.put("layout/fragment_login_0", 2131624094);
        hashMap1.put("layout/fragment_login_magic_link_0", 2131624095);
        hashMap1.put("layout/fragment_maintenance_0", 2131624096);
        hashMap1.put("layout/fragment_newsletter_0", 2131624099);
        hashMap1.put("layout/fragment_notification_0", 2131624100);
        hashMap1.put("layout/fragment_notificationpromo_0", 2131624101);
        hashMap1.put("layout/fragment_partner_info_0", 2131624105);
        hashMap1.put("layout/fragment_password_0", 2131624106);
        hashMap1.put("layout/fragment_personal_info_0", 2131624107);
        hashMap1.put("layout/fragment_phone_verify_0", 2131624108);
        hashMap1.put("layout/fragment_privacy_and_terms_0", 2131624109);
        hashMap1.put("layout/fragment_registration_0", 2131624113);
        hashMap1.put("layout/fragment_registration_magic_link_0", 2131624114);
        hashMap1.put("layout/fragment_reset_password_0", 2131624115);
        hashMap1.put("layout/fragment_scorecard_0", 2131624117);
        hashMap1.put("layout/fragment_select_language_region_0", 2131624120);
        // This key and the layout-w840dp key on the next line share one value, the only pair in
        // the table that does, so both resolve to the same integer.
        hashMap1.put("layout/fragment_single_auction_detail_0", 2131624121);
        hashMap1.put("layout-w840dp/fragment_single_auction_detail_0", 2131624121);
        hashMap1.put("layout/fragment_test_screen_customep_0", 2131624123);
        hashMap1.put("layout/fragment_theme_option_0", 2131624125);
        hashMap1.put("layout/fragment_update_time_0", 2131624126);
        hashMap1.put("layout/include_auction_detail_toolbar_0", 2131624211);
        hashMap1.put("layout/include_consent_settings_0", 2131624224);
        hashMap1.put("layout/include_language_region_button_0", 2131624229);
        hashMap1.put("layout/include_partner_info_0", 2131624235);
        hashMap1.put("layout/item_categories_0", 2131624256);
        hashMap1.put("layout/item_comment_0", 2131624264);
        hashMap1.put("layout/item_direct_deal_block_0", 2131624269);
        hashMap1.put("layout/item_fact_0", 2131624278);
        hashMap1.put("layout/item_home_category_0", 2131624280);
        hashMap1.put("layout/item_how_it_works_0", 2131624283);
        hashMap1.put("layout/item_image_carousel_0", 2131624285);
        hashMap1.put("layout/item_location_empty_0", 2131624290);
        hashMap1.put("layout/item_location_permission_0", 2131624292);
        hashMap1.put("layout/item_medal_0", 2131624297);
        hashMap1.put("layout/item_notification_0", 2131624302);
        hashMap1.put("layout/item_rating_linear_bar_0", 2131624319);
        hashMap1.put("layout/item_review_summary_0", 2131624322);
        hashMap1.put("layout/item_scorecard_header_0", 2131624324);
        hashMap1.put("layout/item_section_header_0", 2131624326);
        hashMap1.put("layout/item_see_more_medals_0", 2131624327);
        hashMap1.put("layout/item_spin_and_win_0", 2131624332);
        hashMap1.put("layout/item_text_banner_0", 2131624336);
        hashMap1.put("layout/item_video_carousel_0", 2131624340);
        hashMap1.put("layout/item_your_stats_0", 2131624345);
        hashMap1.put("layout/sheet_change_phone_number_0", 2131624421);
        hashMap1.put("layout/sheet_complete_profile_0", 2131624422);
        hashMap1.put("layout/sheet_delete_account_0", 2131624423);
        hashMap1.put("layout/sheet_forgot_password_0", 2131624424);
        hashMap1.put("layout/sheet_web_view_check_0", 2131624425);
    }
}
