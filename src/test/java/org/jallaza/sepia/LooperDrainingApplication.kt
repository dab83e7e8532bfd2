package org.jallaza.sepia

import android.app.Application
import android.os.Looper
import java.lang.reflect.Method
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycleApplication

/**
 * The Robolectric tests' application (robolectric.properties): after each test it runs what the main looper still
 * holds, before Robolectric drops it. Compose's main dispatcher, one a process, posts one message for all its tasks and
 * posts no other until that one runs; dropped, it runs nothing again, and global snapshot changes are never applied,
 * so every later test's screen waits for idle forever.
 */
class LooperDrainingApplication : Application(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) = shadowOf(Looper.getMainLooper()).idle()
}
