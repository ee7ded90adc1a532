/*
 * Builds a person's detail page as one lazy column: a picture box, a horizontally scrolling bar of
 * eight quick actions, phone and email rows, a classes heading, then one row per enrolment. The
 * dial, text and email callbacks are passed both to QuickActionBar and to ContactDetails, so
 * either place triggers the same action. Class rows pass their own enrolment to onClickClazz. All
 * state comes from the arguments; the helpers below are public composables that can also be used
 * on their own with default callbacks.
 */
package com.mineza.libuicompose.view.person.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.mineza.core.MR
import com.mineza.lib.db.composites.ClazzEnrolmentAndPersonDetailDetails
import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.compose.stringResource

/**
 * A person's detail: picture, quick actions, contact details and the courses the person is
 * enrolled in. Every callback does nothing unless given.
 */
@Composable
fun PersonDetailScreen(
    clazzes: List<ClazzEnrolmentAndPersonDetailDetails> = emptyList(),
    onClickDial: () -> Unit = PersonDetailScreenAction11,
    onClickSms: () -> Unit = PersonDetailScreenAction12,
    onClickEmail: () -> Unit = PersonDetailScreenAction13,
    onClickCreateAccount: () -> Unit = PersonDetailScreenAction14,
    onClickChangePassword: () -> Unit = PersonDetailScreenAction15,
    onClickManageParentalConsent: () -> Unit = PersonDetailScreenAction16,
    onClickChat: () -> Unit = PersonDetailScreenAction17,
    onClickClazz: (ClazzEnrolmentAndPersonDetailDetails) -> Unit = PersonDetailScreenItemClick18,
    onClickPasskeys: () -> Unit = PersonDetailScreenAction19,
) {
    // Each section is its own lazy item, so the page scrolls as a whole, with the enrolment rows
    // at the end.
    LazyColumn {
        // Box only wraps the picture content, which is drawn through
        // PersonDetailLambda2.instance().
        item { Box { PersonDetailLambda2.instance() } }
        item {
            // Arguments are passed by position, so their order must match QuickActionBar's
            // parameters: dial, text, email, create account, change password, parental consent,
            // chat, passkeys. Swapping two would wire a button to the wrong action without any
            // compile error.
            QuickActionBar(
                onClickDial, onClickSms, onClickEmail, onClickCreateAccount, onClickChangePassword,
                onClickManageParentalConsent, onClickChat, onClickPasskeys,
            )
        }
        // Receives the same dial, text and email callbacks as the quick action bar.
        item { ContactDetails(onClickDial, onClickSms, onClickEmail) }
        item {
            ListItem(
                headlineContent = { Text(stringResource(MR.strings.classes)) },
                leadingContent = { PersonDetailLambda14.instance() },
            )
        }
        // One row per enrolment; an empty list (the default) leaves the classes heading with
        // nothing under it.
        items(clazzes) { PersonDetailClassesItem(it, onClickClazz) }
    }
}

/**
 * One button for each action that can be taken on the person.
 */
@Composable
fun QuickActionBar(
    onClickDial: () -> Unit = QuickActionBarAction1,
    onClickSms: () -> Unit = QuickActionBarAction2,
    onClickEmail: () -> Unit = QuickActionBarAction3,
    onClickCreateAccount: () -> Unit = QuickActionBarAction4,
    onClickChangePassword: () -> Unit = QuickActionBarAction5,
    onClickManageParentalConsent: () -> Unit = QuickActionBarAction6,
    onClickChat: () -> Unit = QuickActionBarAction7,
    onClickPasskeys: () -> Unit = QuickActionBarAction8,
) {
    // Eight buttons can be wider than the screen, so the row scrolls sideways; rememberScrollState
    // keeps the scroll position across recompositions.
    Row(Modifier.horizontalScroll(rememberScrollState())) {
        QuickActionButton(MR.strings.call, onClickDial)
        QuickActionButton(MR.strings.text, onClickSms)
        QuickActionButton(MR.strings.email, onClickEmail)
        QuickActionButton(MR.strings.create_account, onClickCreateAccount)
        QuickActionButton(MR.strings.change_password, onClickChangePassword)
        QuickActionButton(MR.strings.manage_parental_consent, onClickManageParentalConsent)
        QuickActionButton(MR.strings.chat, onClickChat)
        QuickActionButton(MR.strings.passkeys, onClickPasskeys)
    }
}

/**
 * Shared shape of every quick action: a text button whose label is resolved from a string
 * resource.
 */
@Composable
private fun QuickActionButton(label: StringResource, onClick: () -> Unit) {
    TextButton(onClick = onClick) { Text(stringResource(label)) }
}

/**
 * The person's phone (dial, or send a text) and email.
 */
@Composable
fun ContactDetails(
    onClickDial: () -> Unit = ContactDetailsAction1,
    onClickSms: () -> Unit = ContactDetailsAction2,
    onClickEmail: () -> Unit = ContactDetailsAction3,
) {
    // Tapping the row dials, while the trailing icon button sends a text; the button's own click
    // handles the tap on the icon, so the row's dial action does not run for it.
    ListItem(
        modifier = Modifier.clickable(onClick = onClickDial),
        headlineContent = { Text(stringResource(MR.strings.phone_number)) },
        leadingContent = { PersonDetailLambda10.instance() },
        trailingContent = { IconButton(onClick = onClickSms) { PersonDetailLambda8.instance() } },
    )
    // Tapping the email row runs onClickEmail; this row has no trailing action.
    ListItem(
        modifier = Modifier.clickable(onClick = onClickEmail),
        headlineContent = { Text(stringResource(MR.strings.email)) },
        leadingContent = { PersonDetailLambda12.instance() },
    )
}

/**
 * One course the person is enrolled in.
 */
@Composable
fun PersonDetailClassesItem(
    enrolment: ClazzEnrolmentAndPersonDetailDetails,
    onClick: (ClazzEnrolmentAndPersonDetailDetails) -> Unit = PersonDetailClassesItemClick,
) {
    // The whole row is clickable and passes back its own enrolment; the headline slot is given an
    // empty lambda, so only the leading content is drawn.
    ListItem(
        modifier = Modifier.clickable { onClick(enrolment) },
        headlineContent = { },
        leadingContent = { PersonDetailLambda15.instance() },
    )
}
