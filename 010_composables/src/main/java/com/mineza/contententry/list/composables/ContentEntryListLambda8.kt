/*
 * A singleton two-argument function that, unless skipped, emits fM.a with S.a(a_2.a()) inside a
 * sequence of composer calls. A modifier built from O.b and f.c(40f) feeds V.a, and D.a yields the
 * value passed to cb.a with p.f(). The key hash from b.b.a.c.e and composer.t() are passed on as
 * well. The call order is fixed, and only the argument to fM.a differs from the ae.a variant in
 * this package.
 */
package com.mineza.contententry.list.composables

import b.b.b.c.D
import b.b.b.c.N
import b.b.b.c.ch
import b.b.c.a.a_2
import b.b.c.a.b.S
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

internal object ContentEntryListLambda8 : Lambda<Unit>(2), Function2<n, Int, Unit> {

    override fun invoke(composer: n, changed: Int) {
        if ((changed and 0xB) == 0x2 && composer.c()) {
            composer.l()
        } else {
            // composition trace hook
            if (x.a()) {
                val traceInfo = "com.mineza.libuicompose.view.contententry.list.ComposableSingletons\$ContentEntryListScreenKt.lambda-8.<anonymous> (ContentEntryListScreen.kt:166)"
                val parentKey = -1
                val dirty = changed
                val traceKey = -856068839
            }
            // 40dp box holding the icon
            val defLabel = b.b.f.b_2.a
            val tag = c_2.e()
            val tag2 = O.b
            val modifier = ch.c(tag2, f.c(40f))
            // Openings here (two composer.a(Int) calls, composer.m(), then one more
            // composer.a(Int)) are closed in reverse by g, o, g, g at the end. Keep the pairs
            // matched when editing.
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
            // When composer.b() is true, constructor is handed to composer.a(constructor);
            // otherwise composer.n() runs instead.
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
            // Both nodeComposer calls run only when composer.b() is true or composer.s() differs
            // from compositeKeyHash. They store the hash as a value and then with p.i().
            if (composer.b() || composer.s() != compositeKeyHash) {
                nodeComposer.a(compositeKeyHash as Any)
                nodeComposer.a(compositeKeyHash, tag4)
            }
            // The materializer from V.a(modifier) is invoked after the node setup and before the
            // inner composer.a group that contains fM.a.
            materializerOf.invoke(br.a(composer), composer, 0)
            composer.a(2058660585)
            val tag5 = N.a
            val defLabel2 = a_2.a
            fM.a(S.a(a_2.a()), null, null, 0, composer, 48, 12)
            composer.g()
            composer.o()
            composer.g()
            composer.g()
            if (x.a()) {
            }
        }
    }
}
