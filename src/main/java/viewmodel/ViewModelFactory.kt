/*
 * Creates objects of a requested class by one of several strategies, picked by the integer kind
 * fixed at construction, with payload holding what that strategy needs. b is the main path. Kind 0
 * builds a per-request component from a ViewModelComponentBuilder and looks the class name up in a
 * table of providers. Kind 1 searches an array of initializers, kind 2 builds an ActivityViewModel
 * from a component reached through payload, and any other kind falls back to a, which invokes
 * payload as a provider. Because payload is cast according to kind, the two must match or creation
 * fails with a ClassCastException.
 */
package viewmodel

import T0.p_2

import androidx.activity.n_2
import androidx.lifecycle.f0_2
import androidx.lifecycle.i0_2

import com.google.common.collect.ImmutableMap

import i2.c_2

import app.builders.ViewModelComponentBuilder
import app.di2.AppComponent
import app.di2.ServiceComponent
import app.di2.ViewModelComponentImpl
import app.screens.ActivityEntryPoint
import app.screens.ActivityViewModel

import java.io.Closeable

class ViewModelFactory : i0_2 {
    /**
     * Selects the creation strategy: 0, 1 and 2 are handled in b, and every other value, such as
     * the 3 set by the provider constructor, is handled by a.
     */
    val kind: Int
    /**
     * Cast on use according to kind: a ViewModelComponentBuilder for 0, an array of initializers
     * for 1, an n_2 for 2 and a qc.a_2 for anything else.
     */
    val payload: Any

    /**
     * General form and the only way to get kinds 0 and 2; nothing here checks that payload suits
     * kind, so a mismatch surfaces later as a ClassCastException in a or b.
     */
    constructor(kind: Int, payload: Any) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * Provider form: fixes kind 3, so both a and b end by invoking factory and casting its result
     * to the requested type.
     */
    constructor(factory: qc.a_2<*>) {
        kind = 3
        payload = factory
    }

    /**
     * Initializer form: fixes kind 1, so b later matches the requested class against each entry's
     * a field.
     */
    constructor(initializers: Array<i2.e_2<*>>) {
        kind = 1
        payload = initializers
    }

    /**
     * Creation without extras. Kinds 0 to 2 reject it with the same UnsupportedOperationException,
     * and every other kind invokes the stored provider with no arguments. The cast to T is
     * unchecked, so a provider that returns another class fails only where the caller uses the
     * result.
     */
    override fun <T : f0_2> a(modelClass: Class<T>): T {
        return when (kind) {
            0 -> throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
            1 -> throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
            2 -> throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
            else -> {
                val factoryProvider = payload as qc.a_2<*>
                val factory = factoryProvider.invoke() as f0_2
                factory as T
            }
        }
    }

    /**
     * Creation with extras, the path that kinds 0, 1 and 2 support. Depending on kind, extras
     * supply the saved-state handle and creation callback, the initializer's argument, or the
     * value stored on handleFactory.
     */
    override fun <T : f0_2> b(modelClass: Class<T>, extras: c_2): T {
        return when (kind) {
            0 -> {
                // Created first so that the closeable registered at the end can close it together
                // with the new object.
                val scopeCloser = ScopeCloser()
                // Derived from extras on each call, so each created object gets its own handle,
                // which is passed into the component below.
                val savedStateHandle = androidx.lifecycle.g_2.f(extras)
                val builder = payload as ViewModelComponentBuilder
                val viewModelLifecycle = a9.b_2(18)
                val serviceComponent = builder.serviceComponent
                val appComponent = builder.appComponent
                // A fresh component per request, combining the builder's shared app and service
                // components with this request's lifecycle object and handle.
                val component = ViewModelComponentImpl(appComponent, serviceComponent, viewModelLifecycle, savedStateHandle)
                val entryPoint = O6.a_2.t(component, FactoriesEntryPoint::class.java) as FactoriesEntryPoint
                // The entry point is the component itself, so this cast succeeds and gives direct
                // access to its provider fields.
                val viewModels = entryPoint as ViewModelComponentImpl
                // The 67 here matches the capacity passed to the map builder and the number of
                // bindings added below; keep all three in step when adding or removing a binding.
                Zi.a_2.h(67, "expectedSize")
                // Binds each view-model class name to its provider.
                val mapBuilder = com.google.common.collect.a_2<String, Any>(67)
                mapBuilder.b("nl.brasario.auctionplatform.features.account.presentation.b", viewModels.accountProvider)
                mapBuilder.b("Vf.d", viewModels.vfDProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.profile.sections.address.presentation.c", viewModels.addressProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.alarm.presentation.a", viewModels.alarmProvider)
                mapBuilder.b("Mg.a", viewModels.mgAProvider)
                mapBuilder.b("com.brasario.compose.features.appsettings.viewmodel.a", viewModels.appSettingsAProvider)
                mapBuilder.b("bf.j", viewModels.bfJProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.map.presentation.c", viewModels.mapProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.gamification.badges.presentation.a", viewModels.badgesProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.bids.presentation.a", viewModels.bidsProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.categories.presentation.a", viewModels.categoriesProvider)
                mapBuilder.b("vf.c", viewModels.vfCProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.category.presentation.c", viewModels.categoryProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.phoneverify.changephonenumber.b", viewModels.changePhoneNumberProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.completeyourprofile.presentation.b", viewModels.completeYourProfileProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.consent.details.b", viewModels.consentDetailsProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.consent.presentation.b", viewModels.consentProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.profile.sections.contactinfo.presentation.b", viewModels.contactInfoProvider)
                mapBuilder.b("com.brasario.compose.features.appsettings.viewmodel.b", viewModels.appSettingsBProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.customerservice.presentation.c", viewModels.customerServiceProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.directbuy.presentation.b", viewModels.directBuyProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.profile.sections.editpassword.presentation.b", viewModels.editPasswordProvider)
                mapBuilder.b("Qf.d", viewModels.qfDProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.forgotpassword.presentation.b", viewModels.forgotPasswordProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.home.presentation.a", viewModels.homeProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.inyourarea.presentation.a", viewModels.inYourAreaProvider)
                mapBuilder.b("sg.d", viewModels.sgDProvider)
                mapBuilder.b("yg.b", viewModels.ygBProvider)
                mapBuilder.b("Ag.d", viewModels.agDProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.locationdialog.presentation.d", viewModels.locationDialogProvider)
                mapBuilder.b("Ig.c", viewModels.igCProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.login.presentation.a", viewModels.loginProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.main.a", viewModels.mainProvider)
                mapBuilder.b("Pg.b", viewModels.pgBProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.message.presentation.c", viewModels.messageProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.profile.sections.newsletter.presentation.b", viewModels.newsletterProvider)
                mapBuilder.b("eh.c", viewModels.ehCProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.profile.sections.notification.presentation.b", viewModels.notificationProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.orderdetails.presentation.b", viewModels.orderDetailsProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.orderdetails.orderlineinfo.presentation.a", viewModels.orderLineInfoProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.orders.presentation.b", viewModels.ordersProvider)
                mapBuilder.b("th.c", viewModels.thCProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.login.password.presentation.a", viewModels.passwordProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.profile.sections.personalinfo.presentation.b", viewModels.personalInfoProvider)
                mapBuilder.b("ci.d", viewModels.ciDProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.phoneverify.presentation.b", viewModels.phoneVerifyProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.profile.presentation.c", viewModels.profileProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.gamification.qualifiogame.presentation.a", viewModels.qualifioGameProvider)
                mapBuilder.b("com.brasario.compose.features.appsettings.viewmodel.c", viewModels.appSettingsCProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.recent.presentation.a", viewModels.recentProvider)
                mapBuilder.b("Zh.c", viewModels.zhCProvider)
                mapBuilder.b("bi.d", viewModels.biDProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.registration.presentation.d", viewModels.registrationProvider)
                mapBuilder.b("hi.d", viewModels.hiDProvider)
                mapBuilder.b("com.brasario.auctionplatfrom.features.reviews.presentation.viewmodel.a", viewModels.reviewsProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.splashscreen.presentation.a", viewModels.splashScreenProvider)
                mapBuilder.b("com.brasario.compose.features.sandbox.b", viewModels.sandboxProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.gamification.scorecard.presentation.a", viewModels.scorecardProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.searchresults.presentation.b", viewModels.searchResultsProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.search.presentation.a", viewModels.searchProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.auctiondetail.presentation.j", viewModels.auctionDetailProvider)
                mapBuilder.b("jg.c", viewModels.jgCProvider)
                mapBuilder.b("xi.f", viewModels.xiFProvider)
                mapBuilder.b("nl.brasario.auctionplatform.features.testscreen.customep.presentation.a", viewModels.customEpProvider)
                mapBuilder.b("zi.c", viewModels.ziCProvider)
                mapBuilder.b("xi.g", viewModels.xiGProvider)
                mapBuilder.b("Ai.e", viewModels.aiEProvider)
                // Looks the class up by its fully qualified name as a string. A class with no
                // binding yields null rather than an exception, and the checks below turn that
                // null into an error.
                val viewModelProvider = mapBuilder.a().get(modelClass.name) as bc.a_2<*>?
                val creationCallback = extras.a(HiltCreationKeys.CREATION_CALLBACK) as qc.k<Any?, Any?>?
                O6.a_2.t(component, FactoriesEntryPoint::class.java) as ViewModelComponentImpl
                // No assisted view-model factories are bound, so this map is empty.
                val assistedFactory = ImmutableMap.of<Any, Any>().get(modelClass)
                // Exactly one source must apply. With no assisted factory, the class needs a
                // provider and must not come with a callback. With an assisted factory, it needs a
                // callback and must not also have a provider. For example, a bound class requested
                // together with a callback fails with IllegalStateException even though its
                // provider exists.
                val viewModel: f0_2 = if (assistedFactory == null) {
                    if (creationCallback != null) {
                        throw IllegalStateException("Found creation callback but class ${modelClass.name} does not have an assisted factory specified in @HiltViewModel.")
                    }
                    if (viewModelProvider != null) {
                        viewModelProvider.get() as f0_2
                    } else {
                        throw IllegalStateException("Expected the @HiltViewModel-annotated class ${modelClass.name} to be available in the multi-binding of @HiltViewModelMap but none was found.")
                    }
                } else {
                    if (viewModelProvider != null) {
                        throw AssertionError("Found the @HiltViewModel-annotated class ${modelClass.name} in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.")
                    }
                    if (creationCallback != null) {
                        creationCallback.invoke(assistedFactory) as f0_2
                    } else {
                        throw IllegalStateException("Found @HiltViewModel-annotated class ${modelClass.name} using @AssistedInject but no creation callback was provided in CreationExtras.")
                    }
                }
                // Ties scopeCloser's lifetime to the created object, so closing the object's
                // closeables also closes the scope.
                viewModel.addCloseable(Closeable { scopeCloser.close() })
                viewModel as T
            }
            // Finds the first initializer whose a equals the key derived from modelClass. With
            // duplicate keys, the earliest entry wins, and an empty array always ends in
            // IllegalArgumentException.
            1 -> {
                val modelKClass = F5.i_2.H(modelClass)
                // The search runs over a copy, and the array held in payload is not touched.
                val initializers = (payload as Array<i2.e_2<*>>).copyOf()
                val initializer = initializers.firstOrNull { it.a == modelKClass }
                // A missing initializer and an initializer that returns null both lead to the same
                // exception below.
                val viewModel = initializer?.b?.invoke(extras) as f0_2?
                if (viewModel != null) {
                    viewModel as T
                } else {
                    // The message names the derived key rather than the Java class passed in.
                    throw IllegalArgumentException("No initializer set for given class ${modelKClass.b()}")
                }
            }
            // No lookup happens here: every request yields a new ActivityViewModel whatever
            // modelClass is. The cast to T is unchecked, so asking for another class fails only
            // where the caller uses the result.
            2 -> {
                val handleFactory = Z5.g_2(13)
                // Extras are stored on handleFactory before it is passed to the new object, which
                // receives them through it rather than directly.
                handleFactory.b = extras
                // Reaches the app component through the entry point on the n_2 held in payload,
                // then takes its self reference.
                val appComponent = (M2.h_2.m(payload as n_2, ActivityEntryPoint::class.java) as AppComponent).self
                val lifecycle = cj.a_2(8)
                // Each request gets a new service component that wraps the shared app component
                // with a new lifecycle object.
                val serviceComponent = ServiceComponent(appComponent, lifecycle)
                val viewModel = ActivityViewModel(serviceComponent, handleFactory)
                viewModel as T
            }
            else -> a(modelClass)
        }
    }

    /**
     * Forwards this factory, the class and the extras to p_2.a and returns that result as T
     * without a checked cast.
     */
    override fun <T : f0_2> c(modelClass: xc.d_2<T>, extras: i2.d_2): T {
        return p_2.a(this, modelClass, extras) as T
    }
}
