/*
 * Builds a Kodein DI module shared by client and server test setups, binding use cases, config,
 * settings, account, auth and database objects. Bindings declared with scoped(endpointScope) get
 * one instance per learning-space context of that scope, while plain singletons are shared across
 * the whole container.
 */
package com.mineza.core.test.clientservertest

import com.russhwolf.settings.PropertiesSettings
import com.russhwolf.settings.Settings
import com.mineza.core.account.AuthManager
import com.mineza.core.account.LearningSpace
import com.mineza.core.account.LearningSpaceScope
import com.mineza.core.account.Pbkdf2Params
import com.mineza.core.account.UstadAccountManager
import com.mineza.core.db.UmAppDatabase
import com.mineza.core.domain.socialwarning.DismissSocialWarningUseCase
import com.mineza.core.domain.socialwarning.ShowSocialWarningUseCase
import com.mineza.core.impl.MineZaSystemImpl
import com.mineza.core.impl.config.SupportedLanguagesConfig
import com.mineza.core.impl.config.SystemUrlConfig
import com.mineza.door.entities.NodeIdAndAuth
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.scoped
import org.kodein.di.singleton
import org.xmlpull.v1.XmlPullParserFactory
import java.util.Properties

/**
 * Returns a builder lambda rather than a module, so callers apply it inside their own DI block and
 * can add more bindings.
 */
fun clientServerCommonDiModule(
    endpointScope: LearningSpaceScope,
    db: UmAppDatabase,
): DI.Builder.() -> Unit = {
    bind<ShowSocialWarningUseCase>() with singleton {
        ShowSocialWarningUseCase()
    }
    bind<DismissSocialWarningUseCase>() with singleton {
        DismissSocialWarningUseCase()
    }
    bind<NodeIdAndAuth>() with scoped(endpointScope).singleton {
        NodeIdAndAuth()
    }

    bind<Pbkdf2Params>() with singleton {
        Pbkdf2Params()
    }

    bind<AuthManager>() with scoped(endpointScope).singleton {
        AuthManager()
    }

    bind<UmAppDatabase>(tag = 1) with scoped(endpointScope).singleton {
        db
    }

    bind<Settings>() with singleton {
        // Backed by an empty in-memory Properties, so settings start blank and are not saved to
        // disk.
        PropertiesSettings(Properties())
    }

    bind<SupportedLanguagesConfig>() with singleton {
        SupportedLanguagesConfig()
    }

    bind<MineZaSystemImpl>() with singleton {
        MineZaSystemImpl()
    }

    bind<XmlPullParserFactory>(tag = 1) with singleton {
        // Retrievable only with tag 1.
        XmlPullParserFactory.newInstance()
    }
    bind<UstadAccountManager>() with singleton {
        UstadAccountManager()
    }

    bind<SystemUrlConfig>() with singleton {
        SystemUrlConfig()
    }
}
