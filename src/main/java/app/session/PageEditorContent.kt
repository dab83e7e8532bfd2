package app.session

import L.B1_2
import L.B_2
import L.K1_2
import L.r_2
import L.x2_2
import O.c0_2
import k.g0_2
import app.books.BookStatus
import org.jallaza.sepia.MainActivity
import theme.FontKind
import theme.SchemePair
import theme.TextSettings
import theme.ThemeHost
import ui.Fields
import ui.StateAction
import ui.StateSetter
import ui.StateText

/**
 * Composable content lambdas: the themed screen root (kind 0), the reading-progress editor by
 * page or by percent (kind 1) and two text fields with a button and a toggled popup (any other kind).
 */
class PageEditorContent(
    @JvmField val first: Any?,
    @JvmField val flag: Boolean,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // G() returning empty means nothing is stored in that slot yet. The callbacks below are
        // then created and stored with a0; otherwise the stored one is reused.
        val empty = O.l_2.a
        when (kind) {
            0 -> {
                val composer = p1 as O.p_2
                val changed = p2 as Int
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // As built by ScreenLambda, first is the chosen scheme, flag is night, second
                    // and third are the light and dark schemes, fourth is the session and fifth is
                    // the activity.
                    val scheme = first as B_2
                    val serif = FontKind.serif
                    val textSettings = TextSettings(scheme.a, 0.075, serif, 4)
                    val light = second as B_2
                    val dark = third as B_2
                    // SchemePair takes dark before light; swapping them inverts the themes.
                    val schemes = SchemePair(dark, light)
                    val session = fourth as SessionContext
                    val activity = fifth as MainActivity
                    val content = W.f_2.b(1312883565, ScreenContent(session, scheme, activity, 0), composer)
                    ThemeHost.provide(textSettings, flag, null, schemes, false, content, composer, 1572864)
                }
            }
            1 -> {
                val composer = p1 as O.p_2
                if ((3 and (p2 as Int)) == 2 && composer.x()) {
                    composer.L()
                } else {
                    val modeState = first as c0_2
                    // A new toggle is stored when composer.f(modeState) is true or nothing is
                    // stored yet.
                    val modeChanged = composer.f(modeState)
                    var toggle = composer.G()
                    if (modeChanged || toggle === empty) {
                        toggle = StateAction(modeState, 14)
                        composer.a0(toggle)
                    }
                    val onToggle = toggle as () -> Any?
                    val toggleLabel = W.f_2.b(763066077, StateText(modeState, 1), composer)
                    val enabled = flag
                    K1_2.h(onToggle, null, enabled, null, null, null, null, null, null, toggleLabel, composer, 805306368, 506)
                    // true selects entry by page count, false selects entry by percent.
                    val byPage = modeState.value as Boolean
                    // A null parsed value shows an error only when T2.h_2.L0 is false for every
                    // field in use, so an untouched form shows no message.
                    val parsed = fourth as Double?
                    if (byPage) {
                        // Each branch opens groups with its own keys, and the two p(false) calls
                        // close them. Every Q must stay paired with a p(false) on every path.
                        composer.Q(584479478)
                        val pageState = second as c0_2
                        val page = pageState.value as String
                        val pageChanged = composer.f(pageState)
                        var onPage = composer.G()
                        if (pageChanged || onPage === empty) {
                            onPage = StateSetter(pageState, 7)
                            composer.a0(onPage)
                        }
                        Fields.labeledField("Current page", page, onPage as (Any?) -> Any?, enabled, composer, 6)
                        val totalState = third as c0_2
                        val total = totalState.value as String
                        val totalChanged = composer.f(totalState)
                        var onTotal = composer.G()
                        if (totalChanged || onTotal === empty) {
                            onTotal = StateSetter(totalState, 8)
                            composer.a0(onTotal)
                        }
                        Fields.labeledField("Pages in the book", total, onTotal as (Any?) -> Any?, enabled, composer, 6)
                        if (!T2.h_2.L0(pageState.value as String) && !T2.h_2.L0(totalState.value as String) &&
                            parsed == null
                        ) {
                            composer.Q(584706925)
                            x2_2.b(
                                "Enter a page between zero and the total page count.", null, 0L, 0L, null, null,
                                null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070,
                            )
                        } else {
                            // Page and percent modes share this key when no error is shown.
                            composer.Q(580395848)
                        }
                        // The first close ends the error-or-empty group and the second ends the
                        // mode group opened at the branch start.
                        composer.p(false)
                        composer.p(false)
                    } else {
                        composer.Q(584816107)
                        val percentState = fifth as c0_2
                        val percent = percentState.value as String
                        val percentChanged = composer.f(percentState)
                        var onPercent = composer.G()
                        if (percentChanged || onPercent === empty) {
                            onPercent = StateSetter(percentState, 9)
                            composer.a0(onPercent)
                        }
                        Fields.labeledField("Percent read", percent, onPercent as (Any?) -> Any?, enabled, composer, 6)
                        if (!T2.h_2.L0(percentState.value as String) && parsed == null) {
                            composer.Q(-673867388)
                            x2_2.b(
                                "Enter a percent between 0 and 100.", null, 0L, 0L, null, null, null, 0L, null,
                                null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070,
                            )
                        } else {
                            // This is the same key as the no-error group in page mode.
                            composer.Q(580395848)
                        }
                        composer.p(false)
                        composer.p(false)
                    }
                }
            }
            else -> {
                val composer = p1 as O.p_2
                if (((p2 as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    val firstState = first as c0_2
                    val firstValue = firstState.value as String
                    val firstChanged = composer.f(firstState)
                    var onFirst = composer.G()
                    if (firstChanged || onFirst === empty) {
                        onFirst = StateSetter(firstState, 2)
                        composer.a0(onFirst)
                    }
                    // Both text fields and the button share flag as their enabled state.
                    val onFirstChange = onFirst as (Any?) -> Any?
                    val firstLabel = Fields.firstLabel
                    val enabled = flag
                    B1_2.b(
                        firstValue, onFirstChange, null, enabled, false, null, firstLabel, null, null, null, null,
                        null, null, false, null, null, null, true, 0, 0, null, null, null, composer, 1572864,
                        12582912, 0, 8257460,
                    )
                    val secondState = second as c0_2
                    val secondValue = secondState.value as String
                    val secondChanged = composer.f(secondState)
                    var onSecond = composer.G()
                    if (secondChanged || onSecond === empty) {
                        onSecond = StateSetter(secondState, 3)
                        composer.a0(onSecond)
                    }
                    B1_2.b(
                        secondValue, onSecond as (Any?) -> Any?, null, enabled, false, null, Fields.secondLabel,
                        null, null, null, null, null, null, false, null, null, null, true, 0, 0, null, null, null,
                        composer, 1572864, 12582912, 0, 8257460,
                    )
                    // Starts a layout node that holds the button and the popup.
                    val modifier = a0.n_2.a
                    val measurePolicy = w.q_2.d(a0.b_2.e, false)
                    val hash = composer.P_3
                    val locals = composer.m()
                    val materialized = a0.a_2.d(composer, modifier)
                    val factory = y0.j_2.b
                    // The node is created from factory when O_3 is true; otherwise d0() is called
                    // instead.
                    composer.U()
                    if (composer.O_3) {
                        composer.l(factory)
                    } else {
                        composer.d0()
                    }
                    O.d_2.R(y0.j_2.f, composer, measurePolicy)
                    O.d_2.R(y0.j_2.e, composer, locals)
                    val setHash = y0.j_2.g
                    // The hash is written only when O_3 is true or the stored value differs, so an
                    // unchanged hash is not rewritten.
                    if (composer.O_3 || composer.G() != hash) {
                        g0_2.k(hash, composer, hash, setHash)
                    }
                    O.d_2.R(y0.j_2.d, composer, materialized)
                    val openState = third as c0_2
                    val openChanged = composer.f(openState)
                    var onOpen = composer.G()
                    if (openChanged || onOpen === empty) {
                        onOpen = StateAction(openState, 12)
                        composer.a0(onOpen)
                    }
                    val onOpenClick = onOpen as () -> Any?
                    val status = fourth as BookStatus
                    K1_2.h(
                        onOpenClick, null, enabled, null, null, null, null, null, null,
                        W.f_2.b(2081540643, U2.h_2(3, status), composer), composer, 805306368, 506,
                    )
                    // The popup shows only while openState is true and the fields are enabled.
                    // Disabling hides it but leaves openState as it was.
                    val expanded = (openState.value as Boolean) && enabled
                    // Dismiss gets its own stored callback, but it is keyed on the same openState
                    // as the open button.
                    val dismissChanged = composer.f(openState)
                    var onDismiss = composer.G()
                    if (dismissChanged || onDismiss === empty) {
                        onDismiss = StateAction(openState, 13)
                        composer.a0(onDismiss)
                    }
                    val onDismissRequest = onDismiss as () -> Any?
                    val fifthState = fifth as c0_2
                    // The popup content receives fifthState together with openState.
                    r_2.a(
                        expanded, onDismissRequest, null, 0L, null, null, null, 0L, 0.0f, 0.0f, null,
                        W.f_2.b(1986748043, W2.c_2(fifthState, 3, openState), composer), composer, 0, 48,
                    )
                    // p(true) closes the node opened by U(), after both the button and the popup
                    // have been emitted inside it.
                    composer.p(true)
                }
            }
        }
        return Unit
    }
}
