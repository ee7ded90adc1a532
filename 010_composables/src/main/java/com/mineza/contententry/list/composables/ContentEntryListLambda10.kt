/*
 * A singleton two-argument function that, unless skipped, wraps one fM.a call in a fixed sequence
 * of composer calls. It derives a modifier from O.b and f.c(40f), gets a value from D.a, and reads
 * a key hash and composer.t(). It passes these through cb.a, then invokes the materializer that
 * V.a built from the modifier, and finally emits fM.a with ae.a(a_2.a()).
 */
package com.mineza.contententry.list.composables

import b.b.b.c.D
import b.b.b.c.N
import b.b.b.c.ch
import b.b.c.a.a_2
import b.b.c.a.b.ae
import b.b.d.fM
import b.b.e.br
import b.b.e.cb
import b.b.e.n
import b.b.e.x
import b.b.f.O
import b.b.f.c_2
import b.b.f.i.V
import b.b.f.k.o
import b.b.f.k.p
import b.b.f.r.f
import kotlin.jvm.internal.Lambda

internal object ContentEntryListLambda10 : Lambda<Unit>(2), Function2<n, Int, Unit> {

    override fun invoke(composer: n, changed: Int) {
        if ((changed and 0xB) == 0x2 && composer.c()) {
            composer.l()
        } else {
            // composition trace hook
            if (x.a()) {
                val traceInfo = "com.mineza.libuicompose.view.contententry.list.ComposableSingletons\$ContentEntryListScreenKt.lambda-10.<anonymous> (ContentEntryListScreen.kt:185)"
                val parentKey = -1
                val dirty = changed
                val traceKey = -1504251942
            }
            // 40dp box holding the icon
            val defLabel = b.b.f.b_2.a
            val tag = c_2.e()
            val tag2 = O.b
            val modifier = ch.c(tag2, f.c(40f))
            // The three composer.a(Int) calls and composer.m() are closed in reverse order by the
            // g, o, g, g calls at the end. Adding or removing a step on one side needs its partner
            // on the other.
            composer.a(733328855)
            val rememberMeasurePolicy = D.a(tag, false, composer, 6)
            composer.a(-1323940314)
            val compositeKeyHash = b.b.a.c.e(composer, 0)
            var tag3 = composer.t()
            val composeUi = o.a
            val constructor = p.a()
            val materializerOf = V.a(modifier)
            if (composer.a() !is b.b.e.c) {
                b.b.a.c.b()
            }
            composer.m()
            // composer.b() chooses between composer.a(constructor) and composer.n(). The same flag
            // also forces the hash write below.
            if (composer.b()) {
                composer.a(constructor)
            } else {
                composer.n()
            }
            val nodeComposer = composer
            val composeUi2 = o.a
            cb.a(nodeComposer, rememberMeasurePolicy, p.f())
            val composeUi3 = o.a
            cb.a(nodeComposer, tag3, p.e())
            val composeUi4 = o.a
            val tag4 = p.i()
            // The hash is written only when composer.b() is true or composer.s() differs from
            // compositeKeyHash. An unchanged hash skips both nodeComposer calls.
            if (composer.b() || composer.s() != compositeKeyHash) {
                nodeComposer.a(compositeKeyHash as Any)
                nodeComposer.a(compositeKeyHash, tag4)
            }
            // The materializer runs only after both cb.a calls and the hash check. It is the last
            // step before the inner group that holds fM.a.
            materializerOf.invoke(br.a(composer), composer, 0)
            composer.a(2058660585)
            val tag5 = N.a
            val defLabel2 = a_2.a
            fM.a(ae.a(a_2.a()), null, null, 0, composer, 48, 12)
            composer.g()
            composer.o()
            composer.g()
            composer.g()
            if (x.a()) {
            }
        }
    }
}
