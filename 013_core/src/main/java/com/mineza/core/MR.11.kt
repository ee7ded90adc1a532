package com.mineza.core

import dev.icerock.moko.resources.AssetResource
import dev.icerock.moko.resources.ColorResource
import dev.icerock.moko.resources.FileResource
import dev.icerock.moko.resources.FontResource
import dev.icerock.moko.resources.ImageResource
import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource

// Resource holder with the string, plural, image, font, file, color and
// asset containers and their resource accessors.
@Suppress("UNUSED")
object MR {

    /**
     * R is used without an import, so it resolves to com.mineza.core.R. Each property name
     * must match a key in that class, or the build fails with an unresolved reference.
     */
    object strings : ResourceContainer<StringResource> {
        /**
         * The wrapped value is an Android resource id, not the text. The text is looked up at
         * display time for the current locale. The Int can change between builds, so store the
         * property name rather than the id.
         */
        val compression_lowest = StringResource(R.string.compression_lowest)
        val compression_none = StringResource(R.string.compression_none)
        val size_compressed_was = StringResource(R.string.size_compressed_was)
        val size = StringResource(R.string.size)
        val import_error = StringResource(R.string.import_error)
        val upload_error = StringResource(R.string.upload_error)
        val offline_items_storage = StringResource(R.string.offline_items_storage)
        val space_available = StringResource(R.string.space_available)
        val grant_permission = StringResource(R.string.grant_permission)
        val gradebook = StringResource(R.string.gradebook)
        val full_screen = StringResource(R.string.full_screen)
        val exit_full_screen = StringResource(R.string.exit_full_screen)
        val increase_text_size = StringResource(R.string.increase_text_size)
        val decrease_text_size = StringResource(R.string.decrease_text_size)
        val nothing_here_yet = StringResource(R.string.nothing_here_yet)
        val signup_with_passkey = StringResource(R.string.signup_with_passkey)
        val other_options = StringResource(R.string.other_options)
        val i_am_teacher = StringResource(R.string.i_am_teacher)
        val i_am_parent = StringResource(R.string.i_am_parent)
        val select_picture_from_files = StringResource(R.string.select_picture_from_files)
        val your_date_of_birth = StringResource(R.string.your_date_of_birth)
        val add_child_profile = StringResource(R.string.add_child_profile)
        val child_profiles = StringResource(R.string.child_profiles)
        val finish = StringResource(R.string.finish)
        val scan_badge_qr_code = StringResource(R.string.scan_badge_qr_code)
        val new_user = StringResource(R.string.new_user)
        val existing_user = StringResource(R.string.existing_user)
        val personal_account = StringResource(R.string.personal_account)
        val signup = StringResource(R.string.signup)
        val access_educational_content_download_offline = StringResource(R.string.access_educational_content_download_offline)
        val join_learning_space = StringResource(R.string.join_learning_space)
        val learning_space = StringResource(R.string.learning_space)
        val eg_for_your_school_organization = StringResource(R.string.eg_for_your_school_organization)
        val new_learning_space = StringResource(R.string.new_learning_space)
        val full_name = StringResource(R.string.full_name)
        val which_profile_do_you_want_to_start = StringResource(R.string.which_profile_do_you_want_to_start)
        val create_passkey_for_faster_and_easier_signin = StringResource(R.string.create_passkey_for_faster_and_easier_signin)
        val create_username_and_password = StringResource(R.string.create_username_and_password)
        val create_local_account = StringResource(R.string.create_local_account)
        val with_passkeys_no_complex_passwords_needed = StringResource(R.string.with_passkeys_no_complex_passwords_needed)
        val enter_link_manually = StringResource(R.string.enter_link_manually)
        val registration_not_allowed = StringResource(R.string.registration_not_allowed)
        val add_subtitles = StringResource(R.string.add_subtitles)
        val edit_subtitles = StringResource(R.string.edit_subtitles)
        val subtitles = StringResource(R.string.subtitles)
        val progress_key = StringResource(R.string.progress_key)
        val response = StringResource(R.string.response)
        /**
         * Bare true and false are Kotlin keywords and would need backticks as property names, so
         * keep the suffix if these are ever renamed.
         */
        val true_key = StringResource(R.string.true_key)
        val false_key = StringResource(R.string.false_key)
        val copy = StringResource(R.string.copy)
        val copy_course = StringResource(R.string.copy_course)
        val copy_of = StringResource(R.string.copy_of)
        val invite_via_contact = StringResource(R.string.invite_via_contact)
        val invite_to_course = StringResource(R.string.invite_to_course)
        val use_email = StringResource(R.string.use_email)
        val use_phone_number = StringResource(R.string.use_phone_number)
        val add_username_email_phone = StringResource(R.string.add_username_email_phone)
        val no_valid_contact_found = StringResource(R.string.no_valid_contact_found)
        val no_contact_found = StringResource(R.string.no_contact_found)
        val decline = StringResource(R.string.decline)
        val do_you_want_to_join_this_course = StringResource(R.string.do_you_want_to_join_this_course)
        val invite_has_been_used = StringResource(R.string.invite_has_been_used)
        val pending_invites = StringResource(R.string.pending_invites)
        val expires = StringResource(R.string.expires)
        val reminder = StringResource(R.string.reminder)
        val resend = StringResource(R.string.resend)
        val revoke = StringResource(R.string.revoke)
        val invite_code_redeemed = StringResource(R.string.invite_code_redeemed)
        val invite_code_invalid = StringResource(R.string.invite_code_invalid)
        val invite_declined = StringResource(R.string.invite_declined)
        val invite_code_already_redeemed = StringResource(R.string.invite_code_already_redeemed)
        val invite_code_expired = StringResource(R.string.invite_code_expired)
        val invitation_is_revoked = StringResource(R.string.invitation_is_revoked)
        val security = StringResource(R.string.security)
        val manage_account = StringResource(R.string.manage_account)
        val passkeys = StringResource(R.string.passkeys)
        val manage = StringResource(R.string.manage)
        val created = StringResource(R.string.created)
        val create_passkey = StringResource(R.string.create_passkey)
        val last_updated = StringResource(R.string.last_updated)
        val delete_this_passkey = StringResource(R.string.delete_this_passkey)
        val loss_access_passkey_dialog = StringResource(R.string.loss_access_passkey_dialog)
        val sign_in_faster_next_time = StringResource(R.string.sign_in_faster_next_time)
        val secure_passkey_detail_text = StringResource(R.string.secure_passkey_detail_text)
        val invitations_sent = StringResource(R.string.invitations_sent)
        val parent_email = StringResource(R.string.parent_email)
        val wait_for_parent_to_consent = StringResource(R.string.wait_for_parent_to_consent)
        val wait_for_parent = StringResource(R.string.wait_for_parent)
        val policy = StringResource(R.string.policy)
        val your_profile = StringResource(R.string.your_profile)
        val invitation_sent = StringResource(R.string.invitation_sent)
    }

    /**
     * Each entry picks its grammatical form from the quantity passed at lookup. For example,
     * items_selected with 1 gives the singular form and with 3 the plural form, so the count must
     * always be supplied.
     */
    object plurals : ResourceContainer<PluralsResource> {
        val number_of_attempts = PluralsResource(R.plurals.number_of_attempts)
        val duration_hours = PluralsResource(R.plurals.duration_hours)
        val duration_minutes = PluralsResource(R.plurals.duration_minutes)
        val duration_seconds = PluralsResource(R.plurals.duration_seconds)
        val items_selected = PluralsResource(R.plurals.items_selected)
        val items_deleted = PluralsResource(R.plurals.items_deleted)
        val items_restored = PluralsResource(R.plurals.items_restored)
        val are_you_sure_you_want_to_permanently_delete = PluralsResource(R.plurals.are_you_sure_you_want_to_permanently_delete)
    }

    /**
     * Wraps drawable ids from R.drawable. Android may pick a different file for each screen
     * density or configuration under the same id.
     */
    object images : ResourceContainer<ImageResource> {
        val illustration_connect = ImageResource(R.drawable.illustration_connect)
        val ustad_logo = ImageResource(R.drawable.ustad_logo)
    }

    /**
     * Declares no font resources, so it exposes no properties to look up.
     */
    object fonts : ResourceContainer<FontResource>

    /**
     * Declares no file resources, so it exposes no properties to look up.
     */
    object files : ResourceContainer<FileResource>

    /**
     * The id may resolve to different values per configuration, such as night mode. Read it at the
     * point of use instead of caching the resolved colour.
     */
    object colors : ResourceContainer<ColorResource> {
        val success = ColorResource(R.color.success)
    }

    /**
     * Declares no asset resources, so it exposes no properties to look up.
     */
    object assets : ResourceContainer<AssetResource>
}
