/*
 * Shows the library access screen in three stages, chosen by the view model's pendingCode and
 * pendingUrl and the local inTaupe flag. An entered code is parsed and encoded into a join
 * request, which becomes pendingUrl before the parsed code becomes pendingCode. That code is then
 * parsed again to pick the stage. An invite with an owner first offers approval on this device.
 * Otherwise the QR stage draws pendingUrl with renderQrCode. Controls are disabled while the view
 * model is loading, and messages show in a bottom snackbar.
 */
@file:JvmName("ReaderScreens")
@file:JvmMultifileClass

package app.library.ui

import android.app.Activity
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.library.SessionArgumentException
import app.session.LibraryViewModel
import app.session.encodeJoinRequest
import app.session.requestSessionAction
import app.session.startSessionAction
import app.session.showMessage
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/**
 * The library access screen: an invite code is reviewed, then the join is approved in Taupe from
 * the join-request code, or on this device with the owner's passkey when the invite names one.
 */
@Composable
fun showLibraryAccessScreen(viewModel: LibraryViewModel, activity: Activity) {
    // Remembered so the same host survives recomposition; showMessage and the SnackbarHost at the
    // bottom share it.
    val snackbarHostState = remember { SnackbarHostState() }
    val message = viewModel.message.value
    // Each message is shown once, then cleared.
    LaunchedEffect(message) { showMessage(message, snackbarHostState, viewModel) }
    // Saveable, so the typed code survives configuration changes.
    var code by rememberSaveable { mutableStateOf("") }
    var inTaupe by rememberSaveable { mutableStateOf(false) }
    // The reviewed invite's code; its join-request code is the pending URL.
    val reviewed = viewModel.pendingCode.value
    // Re-parsed only when the reviewed code changes; null while no code has been reviewed, which
    // selects the entry stage.
    val invite = remember(reviewed) { reviewed?.let(viewModel.repository::parseInvite) }
    // While a task runs, every button and the field are disabled, so a second tap can't start
    // another task.
    val enabled = !viewModel.isLoading
    Box(Modifier.fillMaxSize()) {
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // For example, an invite whose owner is null skips the device stage and goes straight
            // to the QR stage, whatever inTaupe holds.
            if (invite == null) {
                showTextInput("Invite code", code, { code = it }, enabled)
                Button(
                    onClick = {
                        viewModel.launchTask("This invitation couldn’t be read.") {
                            // pendingCode is set only after encodeJoinRequest has stored
                            // pendingUrl, so the QR stage has its URL when it appears.
                            try {
                                val parsed = viewModel.repository.parseInvite(code)
                                encodeJoinRequest(viewModel, parsed)
                                viewModel.pendingCode.value = parsed.code
                            } catch (e: SessionArgumentException) {
                                // On a SessionArgumentException pendingCode stays null and the
                                // entry stage remains; a null message shows nothing.
                                viewModel.setMessage(e.message)
                            }
                        }
                    },
                    enabled = enabled && code.isNotBlank(),
                ) { ScreenFactory(22).Content() }
            } else if (invite.owner != null && !inTaupe) {
                Button(
                    onClick = {
                        viewModel.launchTask("This device couldn’t be approved. Try again.") {
                            startSessionAction(viewModel, invite, activity)
                        }
                    },
                    enabled = enabled,
                ) { ScreenFactory(25).Content() }
                // Only the local flag flips; pendingUrl was already set when the invite was
                // reviewed.
                OutlinedButton(onClick = { inTaupe = true }, enabled = enabled) { ScreenFactory(26).Content() }
                // A null pendingCode makes invite null, which returns the screen to the entry
                // stage.
                TextButton(onClick = { viewModel.pendingCode.value = null }, enabled = enabled) {
                    ScreenFactory(27).Content()
                }
            } else {
                // With no pendingUrl, only the buttons are shown.
                viewModel.pendingUrl.value?.let { renderQrCode(it) }
                Button(
                    onClick = {
                        viewModel.launchTask("Approval couldn’t be checked. Try again.") {
                            requestSessionAction(viewModel, invite)
                        }
                    },
                    enabled = enabled,
                ) { ScreenFactory(23).Content() }
                // Clears all three values, so the next invite starts again at the entry stage with
                // inTaupe false.
                TextButton(
                    onClick = {
                        inTaupe = false
                        viewModel.pendingCode.value = null
                        viewModel.pendingUrl.value = null
                    },
                    enabled = enabled,
                ) { ScreenFactory(24).Content() }
            }
        }
        // Placed after the Column, so it draws over the scrolling content.
        SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
    }
}

/** The join-request code as a QR code for Taupe to scan, with the code as text beside it. */
@Composable
fun renderQrCode(code: String) {
    // Width and height 0 give one pixel per module, with the standard quiet zone.
    val matrix = remember(code) { QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 0, 0) }
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // The white background supplies the light modules and the quiet zone, since only dark
        // modules are drawn.
        Canvas(Modifier.size(200.dp).background(Color.White)) {
            // The side of one module in pixels. For example, 580 px across 29 modules (21 plus a
            // 4-module margin on each side) gives 20 px. The matrix is square, so the height fits
            // too.
            val module = size.minDimension / matrix.width
            for (y in 0 until matrix.height) {
                for (x in 0 until matrix.width) {
                    // Each dark module is a filled square at its grid position.
                    if (matrix[x, y]) drawRect(Color.Black, Offset(x * module, y * module), Size(module, module))
                }
            }
        }
        // The weight gives the text the row's remaining width, and the container lets the code be
        // selected and copied.
        SelectionContainer(Modifier.weight(1f)) { Text(code) }
    }
}

/** A labelled one-line text field. */
@Composable
fun showTextInput(label: String, value: String, onChange: (String) -> Unit, enabled: Boolean) {
    // The field shows only the value passed in, so onChange must store the new text or typing has
    // no effect.
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        label = { Text(label) },
        singleLine = true,
    )
}
