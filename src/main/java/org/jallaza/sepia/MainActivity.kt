package org.jallaza.sepia

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import app.session.LibraryViewModel
import app.session.ScreenLambda

/** The app's start: the view model of the joined library and the root composition. */
class MainActivity : ComponentActivity() {
    // A factory of this activity's Application (AndroidViewModelFactory.getInstance keeps the first one it is given).
    private val viewModel: LibraryViewModel by viewModels { ViewModelProvider.AndroidViewModelFactory(application) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ScreenLambda kind 0 is the themed root; it is called as a composable lambda (composer, changed).
        @Suppress("UNCHECKED_CAST")
        setContent(content = ScreenLambda(viewModel, 0, this) as @Composable () -> Unit)
    }
}
