package org.jallaza.sepia

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import app.session.LibraryViewModel
import java.nio.file.Files
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.system.exitProcess
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.credentials.SoftwarePasskeyProvider
import stubs.home.HomeServer
import stubs.home.Taupe
import stubs.keystore.AndroidKeyStoreProvider
import stubs.openlibrary.OpenLibraryServer

/**
 * The start command's driver (README, "Start"): Robolectric is the app's host, and this is its screen. It starts the
 * home and Open Library stand-ins, installs the keystore and passkey provider stand-ins, makes a library with two books
 * and an owner passkey in the Taupe stand-in and prints its invite code, opens MainActivity, then reads commands from
 * standard input and prints the screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartDriver {
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var viewModel: LibraryViewModel

    @Test
    fun start() {
        OpenLibraryServer.start(443)
        // The home's libraries outlive the server, so that `home stop` and `home start` keep them.
        val libraries = ConcurrentHashMap<String, TreeMap<String, ByteArray>>()
        var home = HomeServer.start(443, libraries)
        AndroidKeyStoreProvider.install()
        val context = RuntimeEnvironment.getApplication()
        SoftwarePasskeyProvider.install(context)
        val folder = Files.createTempDirectory("taupe").toFile()
        val taupe = Taupe.create(folder, "family", listOf("Persuasion" to "Jane Austen", "Middlemarch" to "George Eliot"), context)
        println("Invite code: ${taupe.invite}")
        var scenario = launch()
        show()
        print("> ")
        // {invite} in a line stands for the invite code, so that a file of commands can join.
        for (line in generateSequence(::readLine).map { it.trim().replace("{invite}", taupe.invite) }) {
            val word = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "")
            try {
                when (word) {
                    "click" -> click(rest)
                    "type" -> type(rest)
                    "find" -> reveal(hasText(rest, substring = true)) ?: println("No \"$rest\" on the screen.")
                    "back" -> scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                    "show", "" -> {}
                    "taupe" -> if (rest == "approve") approve(taupe) else taupe.command(rest)
                    "home" -> if (rest == "stop") home.stop(0) else if (rest == "start") home = HomeServer.start(443, libraries)
                    "relaunch" -> {
                        scenario.close()
                        scenario = launch()
                    }
                    "wait" -> repeat((rest.toDoubleOrNull() ?: 1.0).times(10).toInt()) {
                        Thread.sleep(100)
                        rule.mainClock.advanceTimeBy(100)
                    }
                    "quit" -> break
                    else -> println(
                        "click <text> | type <field label> <text> | find <text> | back | show | wait <seconds> | " +
                            "taupe approve | taupe add <title> / <author> | taupe sync | taupe books | " +
                            "taupe edit <note text> / <new text> | home stop | home start | relaunch | quit",
                    )
                }
            } catch (e: Throwable) { // The Compose test APIs fail with AssertionError, which is no Exception.
                println("That failed: $e")
            }
            show()
            print("> ")
        }
        println()
        scenario.close()
    }

    private fun launch() = ActivityScenario.launch(MainActivity::class.java).also { scenario ->
        scenario.onActivity { viewModel = ViewModelProvider(it)[LibraryViewModel::class.java] }
    }

    private fun click(text: String) {
        // A text field showing the same text as a button (a search field labelled "Search") is passed over.
        val button = reveal(hasText(text) and hasClickAction() and !hasSetTextAction()) ?: reveal(hasContentDescription(text) and hasClickAction())
        // As a click on it: the window is smaller than a phone's, and a tall dialog's controls can lie outside it.
        if (button == null) println("No button \"$text\" on the screen.") else button.performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun type(labelAndText: String) {
        val field = reveal(SemanticsMatcher("field labelled so") { SemanticsActions.SetText in it.config && labelAndText.startsWith(texts(it) + " ") })
        if (field == null) println("No field labelled so on the screen.")
        else field.performTextReplacement(labelAndText.substringAfter(texts(field.fetchSemanticsNode()) + " "))
    }

    /**
     * The first node matching in the topmost window that holds one, brought into view: when none is composed, the lists
     * scroll to one first, as the tests' show() does.
     */
    private fun reveal(matcher: SemanticsMatcher): SemanticsNodeInteraction? {
        if (rule.onAllNodes(matcher).fetchSemanticsNodes().isEmpty()) {
            val lists = rule.onAllNodes(hasScrollAction())
            for (i in lists.fetchSemanticsNodes().indices) {
                if (rule.onAllNodes(matcher).fetchSemanticsNodes().isEmpty()) runCatching { lists[i].performScrollToNode(matcher) }
            }
        }
        val found = rule.onAllNodes(matcher).fetchSemanticsNodes()
        val windows = roots().map { it.id }
        val top = found.maxByOrNull { windows.indexOf(rootOf(it).id) }?.id ?: return null
        // The node found, by its id: once focused, a field's placeholder joins its texts, and scrolling can compose
        // other matches before it.
        return rule.onNode(SemanticsMatcher("node $top") { it.id == top }).also { runCatching { it.performScrollTo() } }
    }

    // Approves in Taupe the join-request code the screen shows.
    private fun approve(taupe: Taupe) {
        val code = roots().flatMap(::descendants).map(::texts).firstOrNull { it.startsWith("CTR1.") }
        if (code == null) println("No join-request code on the screen.")
        else println(runCatching { taupe.approve(code) }.fold({ "Taupe approved the join request." }, { "Taupe: ${it.message}" }))
    }

    // Waits for the view model's task to end and the screen to settle, then prints its texts and buttons.
    private fun show() {
        val end = System.currentTimeMillis() + 30_000
        do {
            rule.waitForIdle()
            Thread.sleep(50)
        } while (viewModel.isLoading && System.currentTimeMillis() < end)
        repeat(3) {
            Thread.sleep(50)
            rule.waitForIdle()
        }
        println("----")
        for (node in roots().flatMap(::descendants)) {
            val config = node.config
            val text = texts(node).ifEmpty { config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ") ?: "" }
            val marks = listOfNotNull(
                "disabled".takeIf { SemanticsProperties.Disabled in config },
                "selected".takeIf { config.getOrNull(SemanticsProperties.Selected) == true },
                "on".takeIf { config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On },
            ).joinToString("") { " ($it)" }
            val editable = config.getOrNull(SemanticsProperties.EditableText)
            when {
                editable != null -> println("$text: [${editable.text}]$marks")
                config.getOrNull(SemanticsProperties.Role) == Role.Button || SemanticsActions.OnClick in config ->
                    println("[$text]$marks")
                text.isNotEmpty() -> println("$text$marks")
            }
        }
    }

    private fun roots() = rule.onAllNodes(isRoot()).fetchSemanticsNodes()

    private fun rootOf(node: SemanticsNode): SemanticsNode = node.parent?.let(::rootOf) ?: node

    private fun descendants(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::descendants)

    private fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } ?: ""

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore().run(StartDriver::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
