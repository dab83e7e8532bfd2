package app.session

import L.B_2
import L.D_2
import L.L_2
import L.i1_2
import L.x2_2
import O.q0_2
import android.content.res.Configuration
import androidx.compose.ui.platform.LocalConfiguration
import app.colorspace.I
import app.colorspace.s_2
import app.books.Book
import model.BookRepository
import app.books.BookStatus
import org.jallaza.sepia.MainActivity
import theme.Palette
import theme.TextRole
import theme.TextStyles
import ui.UpdateBookTask

/**
 * Lambdas for the app root: the light or dark themed screen (kind 0), launching a task for a
 * book (kind 1) and providing the content color and body text style (any other kind).
 */
class ScreenLambda(
    @JvmField val owner: Any?,
    @JvmField val kind: Int,
    @JvmField val extra: Any?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as O.p_2
                val changed = p2 as Int
                // Low bits equal to 2 with composer.x() true skip the whole body through
                // composer.L() and emit nothing new.
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // Only the night bits of uiMode from LocalConfiguration are tested, so the
                    // scheme follows the current configuration.
                    val night = ((composer.k(LocalConfiguration) as Configuration).uiMode and
                            Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                    val light = D_2.d(
                        I.d(4287058738L), s_2.c, I.d(4294636776L), I.d(4281213981L), I.d(4294965485L),
                        I.d(4281213981L), I.d(4293779665L), I.d(4284040763L), -516100,
                    )
                    val darkPrimary = I.d(4293900687L)
                    val dark = B_2(
                        darkPrimary, I.d(4283246609L), N.a_2.o, N.a_2.h, N.a_2.d, N.a_2.q, N.a_2.i, N.a_2.r,
                        N.a_2.j, N.a_2.z, N.a_2.k, N.a_2.A, N.a_2.l, I.d(4280359702L), I.d(4294108888L),
                        I.d(4281016860L), I.d(4294108888L), I.d(4282265638L), I.d(4292987318L), darkPrimary,
                        N.a_2.e, N.a_2.c, N.a_2.a, N.a_2.f, N.a_2.b, N.a_2.g, N.a_2.m, N.a_2.n, N.a_2.p,
                        N.a_2.s, N.a_2.y, N.a_2.t, N.a_2.u, N.a_2.v, N.a_2.w, N.a_2.x,
                    )
                    // The chosen scheme, the night flag and both schemes go to PageEditorContent.
                    // It reads them as first, flag, second and third.
                    val cs = if (night) dark else light
                    i1_2.a(
                        cs, null, null,
                        W.f_2.b(
                            1112587195,
                            PageEditorContent(cs, night, light, dark, owner as SessionContext, extra as MainActivity, 0),
                            composer,
                        ),
                        composer, 3072,
                    )
                }
            }
            1 -> {
                val book = p1 as Book
                val status = p2 as BookStatus
                // Kind 1 casts its two arguments to Book and BookStatus and hands an
                // UpdateBookTask to owner.launchTask. Like every kind, it returns Unit.
                val task = UpdateBookTask(extra as BookRepository, book, status, null)
                (owner as SessionContext).launchTask(S2.j_2(5), task)
            }
            else -> {
                val composer = p1 as O.p_2
                // This uses the same skip rule as kind 0: low bits 2 with composer.x() true call
                // composer.L().
                if (((p2 as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // The content color of the Palette in owner and the body text style are
                    // supplied through L_2.a and x2_2.a while extra is composed.
                    O.d_2.b(arrayOf<q0_2>(
                        L_2.a.a(s_2((owner as Palette).contentColor)),
                        x2_2.a.a(TextStyles.styleOf(TextRole.body, null, composer, 6)),
                    ), extra as W.a_2, composer, 8)
                }
            }
        }
        return Unit
    }
}
