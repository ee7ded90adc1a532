/*
 * Drives AppNavHost in a headless Compose UI test and checks two things: that navigation events
 * reach the right screen, and that each route builds its own view model carrying the entry's query
 * arguments. setAppContent supplies the lifecycle, state holder and back dispatcher a PreCompose
 * window would normally provide. It also stores the AppState built around the remembered
 * navigator, which the tests then use to navigate. View models are read straight from the current
 * back stack entry's state holder, and their saved state is reached through a per-class when.
 */
package com.mineza.ui.app.nav

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.runComposeUiTest
import com.mineza.core.impl.nav.NavArgs
import com.mineza.core.impl.nav.NavEvent
import com.mineza.core.impl.nav.UstadSavedStateHandle
import com.mineza.core.impl.nav.ViewContext
import com.mineza.core.viewmodel.account.profile.ProfileViewModel
import com.mineza.core.viewmodel.account.settings.SettingsViewModel
import com.mineza.core.viewmodel.catalog.CatalogViewModel
import com.mineza.core.viewmodel.content.detail.DetailViewModel
import com.mineza.core.viewmodel.course.CourseListViewModel
import com.mineza.core.viewmodel.course.CourseViewModel
import com.mineza.core.viewmodel.extra.alt.AltViewModel
import com.mineza.core.viewmodel.extra.tertiary.TertiaryViewModel
import com.mineza.core.viewmodel.home.HomeViewModel
import com.mineza.core.viewmodel.main.primary.PrimaryViewModel
import com.mineza.core.viewmodel.main.secondary.SecondaryViewModel
import com.mineza.core.viewmodel.more.quaternary.QuaternaryViewModel
import com.mineza.core.viewmodel.more.quinary.QuinaryViewModel
import com.mineza.core.viewmodel.other.senary.SenaryViewModel
import com.mineza.core.viewmodel.report.ReportViewModel
import com.mineza.ui.state.AppState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import moe.tlaster.precompose.PreComposeWindowHolder
import moe.tlaster.precompose.lifecycle.Lifecycle
import moe.tlaster.precompose.lifecycle.LocalLifecycleOwner
import moe.tlaster.precompose.navigation.BackStackEntry
import moe.tlaster.precompose.navigation.rememberNavigator
import moe.tlaster.precompose.stateholder.LocalStateHolder
import moe.tlaster.precompose.ui.LocalBackDispatcherOwner
import moe.tlaster.precompose.viewmodel.ViewModel
import org.kodein.di.DI
import kotlin.reflect.KClass
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNotSame

@OptIn(ExperimentalTestApi::class)
class AppNavHostTest {

    /**
     * Each route is paired with the view model class it must build; the test visits them in this
     * order, passing the index as n, and compares its final second home against built.first(), so
     * /home must stay first.
     */
    private val routes: List<Pair<String, KClass<out ViewModel>>> = listOf(
        "/home" to HomeViewModel::class,
        "/catalog" to CatalogViewModel::class,
        "/course" to CourseViewModel::class,
        "/course/list" to CourseListViewModel::class,
        "/content/detail" to DetailViewModel::class,
        "/account/profile" to ProfileViewModel::class,
        "/account/settings" to SettingsViewModel::class,
        "/report" to ReportViewModel::class,
        "/main/primary" to PrimaryViewModel::class,
        "/main/secondary" to SecondaryViewModel::class,
        "/extra/tertiary" to TertiaryViewModel::class,
        "/more/quaternary" to QuaternaryViewModel::class,
        "/more/quinary" to QuinaryViewModel::class,
        "/other/senary" to SenaryViewModel::class,
        "/extra/alt" to AltViewModel::class,
    )

    /**
     * Assigned during composition, so it is usable only after setContent has composed once; tests
     * therefore touch it inside runOnIdle or after waiting for idle.
     */
    private lateinit var appState: AppState

    private fun androidx.compose.ui.test.ComposeUiTest.setAppContent() {
        // What PreComposeApp provides around the app in its window, with no window (no display).
        val holder = PreComposeWindowHolder()
        // The lifecycle is made Active before anything composes, as a shown window's would be.
        holder.lifecycle.updateState(Lifecycle.State.Active)
        setContent {
            CompositionLocalProvider(
                LocalLifecycleOwner provides holder,
                LocalStateHolder provides holder.stateHolder,
                LocalBackDispatcherOwner provides holder,
            ) {
                val navigator = rememberNavigator()
                // Keyed on the navigator, so recompositions reuse the same AppState and
                // reassigning the field keeps the same instance.
                appState = remember(navigator) { AppState(navigator) }
                // Runs with an empty DI container and default NavArgs, so screens get no bindings
                // beyond what they build themselves.
                AppNavHost(appState, ViewContext(DI {}), NavArgs())
            }
        }
    }

    @Test
    fun givenAppStarted_whenNavEventSent_thenTargetScreenShowsWithEntryArguments() = runComposeUiTest {
        setAppContent()
        onNodeWithText("Home").assertExists()

        // Navigation runs on the UI thread via runOnIdle; the query argument clazzUid=42 is
        // expected to show up on screen as the text "clazzUid: 42".
        runOnIdle { appState.navigate(NavEvent("/course?clazzUid=42")) }

        onNodeWithText("Course").assertExists()
        onNodeWithText("clazzUid: 42").assertExists()
        // Home being gone shows the previous screen has left the composition rather than staying
        // stacked beneath.
        onNodeWithText("Home").assertDoesNotExist()
    }

    @Test
    fun givenEachRoute_whenNavigatedTo_thenBuildsItsOwnViewModelForTheEntryAndShowsIt() = runComposeUiTest {
        setAppContent()
        val built = routes.mapIndexed { index, (route, viewModelClass) ->
            runOnIdle { appState.navigate(NavEvent("$route?n=$index")) }
            // Waiting for idle ensures the new entry has composed before its text and its state
            // holder are read.
            waitForIdle()
            onNodeWithText("n: $index").assertExists(route)
            // first() takes the navigator's current entry value; the !! fails the test if there is
            // no entry.
            val entry = runBlocking { appState.navigator.currentEntry.first() }!!
            val viewModel = assertIs<ViewModel>(viewModelOf(entry, viewModelClass), route)
            assertEquals(viewModelClass, viewModel::class, route)
            // The saved state holds the query argument as a string, so index 3 must read back as
            // "3".
            assertEquals("$index", savedStateOf(viewModel)["n"], route)
            viewModel
        }
        // Revisiting /home with n=again must create a fresh entry and a new HomeViewModel, which
        // is why assertNotSame compares it against the one built first.
        runOnIdle { appState.navigate(NavEvent("/home?n=again")) }
        waitForIdle()
        val entry = runBlocking { appState.navigator.currentEntry.first() }!!
        val secondHome = assertIs<HomeViewModel>(viewModelOf(entry, HomeViewModel::class))
        assertNotSame(built.first(), secondHome)
        assertEquals("again", secondHome.savedStateHandle["n"])
    }

    /**
     * The view model of the class that precompose's viewModel keeps in the entry's state holder.
     */
    private fun viewModelOf(entry: BackStackEntry, viewModelClass: KClass<out ViewModel>): ViewModel? =
        entry.stateHolder.get<ViewModel?>(viewModelClass.java.canonicalName)

    /**
     * A per-class when is needed because the first eight view models expose their handle as
     * savedStateHandle and the other seven as savedState; any other class fails the test through
     * error.
     */
    private fun savedStateOf(viewModel: ViewModel): UstadSavedStateHandle = when (viewModel) {
        is HomeViewModel -> viewModel.savedStateHandle
        is CatalogViewModel -> viewModel.savedStateHandle
        is CourseViewModel -> viewModel.savedStateHandle
        is CourseListViewModel -> viewModel.savedStateHandle
        is DetailViewModel -> viewModel.savedStateHandle
        is ProfileViewModel -> viewModel.savedStateHandle
        is SettingsViewModel -> viewModel.savedStateHandle
        is ReportViewModel -> viewModel.savedStateHandle
        is PrimaryViewModel -> viewModel.savedState
        is SecondaryViewModel -> viewModel.savedState
        is TertiaryViewModel -> viewModel.savedState
        is QuaternaryViewModel -> viewModel.savedState
        is QuinaryViewModel -> viewModel.savedState
        is SenaryViewModel -> viewModel.savedState
        is AltViewModel -> viewModel.savedState
        else -> error("not a route's view model: $viewModel")
    }
}
