package com.melbera;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.melbera.databinding.*;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's data-binding mapper: each layout id gives its binding, com.melbera.databinding.XxxBinding
 * for res/layout/xxx.xml, made on the inflated root. The bindings the code imports are listed; a
 * layout not listed is looked up by the same naming rule, so a binding written for a new screen is
 * found as well. Layouts without a binding give null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Layout root in, binding out. The listed ones are constructor references.
     */
    private interface Factory {
        ViewDataBinding create(View root);
    }

    /**
     * Filled in the static block. Misses are added from byName, so each unlisted layout is
     * resolved by reflection at most once.
     */
    private static final Map<Integer, Factory> BINDINGS = new HashMap<>();

    static {
        BINDINGS.put(R.layout.activity_add_photos_new, ActivityAddPhotosNewBinding::new);
        BINDINGS.put(R.layout.activity_chatpromo, ActivityChatpromoBinding::new);
        BINDINGS.put(R.layout.activity_choose_profile_picture_new, ActivityChooseProfilePictureNewBinding::new);
        BINDINGS.put(R.layout.activity_edit_profile, ActivityEditProfileBinding::new);
        BINDINGS.put(R.layout.activity_feedback_new, ActivityFeedbackNewBinding::new);
        BINDINGS.put(R.layout.activity_login, ActivityLoginBinding::new);
        BINDINGS.put(R.layout.activity_main_photo, ActivityMainPhotoBinding::new);
        BINDINGS.put(R.layout.activity_manage_photos_new, ActivityManagePhotosNewBinding::new);
        BINDINGS.put(R.layout.activity_membership_details, ActivityMembershipDetailsBinding::new);
        BINDINGS.put(R.layout.activity_premium_account, ActivityPremiumAccountBinding::new);
        BINDINGS.put(R.layout.activity_recurring, ActivityRecurringBinding::new);
        BINDINGS.put(R.layout.activity_registration, ActivityRegistrationBinding::new);
        BINDINGS.put(R.layout.activity_safe_matrimony_new, ActivitySafeMatrimonyNewBinding::new);
        BINDINGS.put(R.layout.activity_settings, ActivitySettingsBinding::new);
        BINDINGS.put(R.layout.activity_upgrade_payment, ActivityUpgradePaymentBinding::new);
        BINDINGS.put(R.layout.activity_view_profile, ActivityViewProfileBinding::new);
        BINDINGS.put(R.layout.activity_web_view, ActivityWebViewBinding::new);
        BINDINGS.put(R.layout.adapter_liked_item, AdapterLikedItemBinding::new);
        BINDINGS.put(R.layout.adapter_mututal_like_item, AdapterMututalLikeItemBinding::new);
        BINDINGS.put(R.layout.adapter_viewed_item, AdapterViewedItemBinding::new);
        BINDINGS.put(R.layout.block_dialog, BlockDialogBinding::new);
        BINDINGS.put(R.layout.chat_buddy_list, ChatBuddyListBinding::new);
        BINDINGS.put(R.layout.chat_fragment, ChatFragmentBinding::new);
        BINDINGS.put(R.layout.chat_tab_fragment, ChatTabFragmentBinding::new);
        BINDINGS.put(R.layout.completeprofile_btmsheet, CompleteprofileBtmsheetBinding::new);
        BINDINGS.put(R.layout.fragment_account, FragmentAccountBinding::new);
        BINDINGS.put(R.layout.fragment_chat_online_temp, FragmentChatOnlineTempBinding::new);
        BINDINGS.put(R.layout.fragment_choosepackagefragment, FragmentChoosepackagefragmentBinding::new);
        BINDINGS.put(R.layout.fragment_delete_account, FragmentDeleteAccountBinding::new);
        BINDINGS.put(R.layout.fragment_delete, FragmentDeleteBinding::new);
        BINDINGS.put(R.layout.fragment_feedback, FragmentFeedbackBinding::new);
        BINDINGS.put(R.layout.fragment_language, FragmentLanguageBinding::new);
        BINDINGS.put(R.layout.fragment_liked, FragmentLikedBinding::new);
        BINDINGS.put(R.layout.fragment_liked_me, FragmentLikedMeBinding::new);
        BINDINGS.put(R.layout.fragment_membership, FragmentMembershipBinding::new);
        BINDINGS.put(R.layout.fragment_menu, FragmentMenuBinding::new);
        BINDINGS.put(R.layout.fragment_mutual_like, FragmentMutualLikeBinding::new);
        BINDINGS.put(R.layout.fragment_notification, FragmentNotificationBinding::new);
        BINDINGS.put(R.layout.fragment_paymentfailure, FragmentPaymentfailureBinding::new);
        BINDINGS.put(R.layout.fragment_paymentsuccess, FragmentPaymentsuccessBinding::new);
        BINDINGS.put(R.layout.fragment_viewed_you, FragmentViewedYouBinding::new);
        BINDINGS.put(R.layout.gallery_album_item_new, GalleryAlbumItemNewBinding::new);
        BINDINGS.put(R.layout.item_card, ItemCardBinding::new);
        BINDINGS.put(R.layout.liked_dialog, LikedDialogBinding::new);
        BINDINGS.put(R.layout.membership_benefitll, MembershipBenefitllBinding::new);
        BINDINGS.put(R.layout.promotion_choosepackage_btmsheet, PromotionChoosepackageBtmsheetBinding::new);
        BINDINGS.put(R.layout.rate_us_dialog, RateUsDialogBinding::new);
        BINDINGS.put(R.layout.report_abuse_popup_new, ReportAbusePopupNewBinding::new);
        BINDINGS.put(R.layout.report_dialog, ReportDialogBinding::new);
        BINDINGS.put(R.layout.reward_dialog, RewardDialogBinding::new);
        BINDINGS.put(R.layout.superchat_promo, SuperchatPromoBinding::new);
        BINDINGS.put(R.layout.upgrade_version_layout, UpgradeVersionLayoutBinding::new);
        BINDINGS.put(R.layout.vh_text_msg_received, VhTextMsgReceivedBinding::new);
        BINDINGS.put(R.layout.vh_text_msg_sent, VhTextMsgSentBinding::new);
    }

    @Override
    public ViewDataBinding getDataBinder(View root, int layoutId) {
        Factory factory = BINDINGS.get(layoutId);
        // A layout with no binding class also gets a cached factory, one that gives null, so the
        // lookup is not repeated.
        if (factory == null) {
            factory = byName(root, layoutId);
            BINDINGS.put(layoutId, factory);
        }
        return factory.create(root);
    }

    /** The binding named after the layout (activity_home_screen_new -> ActivityHomeScreenNewBinding). */
    private static Factory byName(View root, int layoutId) {
        try {
            // An unknown id throws here, and the catch below turns it into "no binding".
            String layout = root.getResources().getResourceEntryName(layoutId);
            StringBuilder name = new StringBuilder("com.melbera.databinding.");
            // Worked example: chat_tab_fragment gives Chat, Tab and Fragment, so the class is
            // com.melbera.databinding.ChatTabFragmentBinding. Empty parts from doubled underscores
            // are skipped, so a__b gives AB.
            for (String part : layout.split("_")) {
                if (!part.isEmpty()) {
                    // Only the first letter is upper-cased, and the rest is kept as written.
                    // Locale.ROOT keeps the result the same on every device language; under a
                    // Turkish locale, "i" would otherwise become a dotted capital.
                    name.append(part.substring(0, 1).toUpperCase(Locale.ROOT)).append(part.substring(1));
                }
            }
            name.append("Binding");
            // The class needs a public constructor taking one View. Any other shape ends in the
            // catch below.
            final Constructor<?> constructor = Class.forName(name.toString()).getConstructor(View.class);
            // The constructor is looked up once, and each call makes a new binding.
            return view -> {
                try {
                    return (ViewDataBinding) constructor.newInstance(view);
                } catch (ReflectiveOperationException e) {
                    // A class that was found but cannot be built fails loudly, unlike a layout
                    // with no binding.
                    throw new IllegalStateException("Cannot bind " + name, e);
                }
            };
        } catch (Exception e) {
            // No such layout name, class or constructor means the layout has no binding.
            return view -> null;
        }
    }
}
