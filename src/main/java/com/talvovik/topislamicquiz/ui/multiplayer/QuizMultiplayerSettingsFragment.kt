/*
 * Builds the multiplayer setup screen and turns its choices into a game start. The screen covers
 * player count, a name and color row per player, question count, question duration, themes, levels
 * and lessons. onViewCreated wires the seek bars and toggle grids and builds the first two player
 * rows. setPlayersCount then grows or shrinks those rows, keeping the row, name and color lists
 * aligned by index. Each player's color lives only as the ColorGradientDrawable background of its
 * row button, which both the color dialog and startMultiplayerGame read back. startMultiplayerGame
 * checks names, themes, levels and question supply in that order, stops with an alert at the first
 * failure, and otherwise starts the game on a worker thread whose callback navigates on the UI
 * thread.
 */
package com.talvovik.topislamicquiz.ui.multiplayer

import android.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.talvovik.topislamicquiz.R
import app.error.AppException
import app.error.AppUtils
import app.error.ErrorCode
import app.core.FileLogger
import app.core.SnackbarHelper
import java.lang.Character.UnicodeBlock
import kotlin.random.Random
import quiz.QuizQuestions
import app.quiz.Category
import app.quiz.Difficulty
import factory.ViewModelFactory
import multiplayer.MultiplayerViewModel

class QuizMultiplayerSettingsFragment : Fragment() {
    /**
     * Holds the current player count as text. addPlayerRows, setPlayersCount and
     * startMultiplayerGame all parse it with toInt, so it must always contain a plain integer.
     */
    private lateinit var nbPlayersTextView: TextView
    /**
     * One horizontal row per player, at the same index as its name field and color button.
     * setPlayersCount removes entries from the tail of all three lists together.
     */
    private lateinit var playersLayoutList: MutableList<LinearLayout>
    private lateinit var playersNameEditTextList: MutableList<EditText>
    /**
     * The color of each button's ColorGradientDrawable background is that player's chosen color.
     * The uniqueness check in addPlayerRows, the red marks in the dialog and startMultiplayerGame
     * all scan this list.
     */
    private lateinit var playersColorButtonList: MutableList<Button>
    private lateinit var nbQuestionsTextView: TextView
    private lateinit var durationQuestionsTextView: TextView
    /**
     * Filled in the order of QuizQuestions.companion.themes, so an index here is also a theme
     * index for startMultiplayerGame.
     */
    private lateinit var themesToggleButtonList: MutableList<ToggleButton>
    /**
     * The dialog button currently drawn with the green selection stroke. It is reset on each
     * dialog opening and then set to the button matching the player's current color.
     */
    private var selectedColorButton: Button? = null
    /**
     * Kept as a field so the premium prompt can close an open color dialog before navigating away.
     */
    private var colorsDialog: Dialog? = null

    /**
     * Accepts ASCII letters and digits, any character in the Unicode ARABIC block, underscore and
     * hyphen. Any other character shows a snackbar naming it and returns false. Only characters
     * typed into a name field reach this check, so the space in the default "Player 1" text is
     * never tested.
     */
    private fun validateNameChar(c: Char): Boolean {
        val allowedChar = listOf('_', '-')
        return when {
            (c in 'a'..'z') || (c in 'A'..'Z') || (c in '0'..'9')
                    || (UnicodeBlock.of(c) === UnicodeBlock.ARABIC) || (allowedChar.contains(c)) -> true

            else -> {
                // When the view is already gone the character is still rejected; only the message
                // is skipped.
                view?.let {
                    SnackbarHelper.show(it, it.resources.getString(R.string.char_not_allowed, c))
                }
                false
            }
        }
    }

    /**
     * Appends rows from existingPlayerCount up to the count shown in nbPlayersTextView. With 2 shown
     * and existingPlayerCount 0, rows "Player 1" and "Player 2" are built.
     */
    private fun addPlayerRows(existingPlayerCount: Int) {
        // Nullable: without a view the rows are still built and added to the lists, but they are
        // attached nowhere.
        val playersLayout = view?.findViewById<LinearLayout>(R.id.players_layout)
        // A fresh clock-seeded generator on each call, used only to pick starting colors for new
        // rows.
        val seed = System.currentTimeMillis()
        val rand = Random(seed)
        // The upper bound is read from the text view, so callers must write the new count there
        // before calling this.
        val playerCount = nbPlayersTextView.text.toString().toInt()
        // Starting at existingPlayerCount continues the numbering. Growing from 3 to 5 builds
        // indices 3 and 4, labelled "Player 4" and "Player 5".
        for (playerCountIndex in existingPlayerCount until playerCount) {
            val playersLayoutLine = LinearLayout(context)
            playersLayoutLine.orientation = LinearLayout.HORIZONTAL
            playersLayoutLine.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            playersLayoutLine.setPadding(5, 5, 5, 5)
            // Registered before its children are built, so this list grows first in each pass.
            playersLayoutList.add(playersLayoutLine)

            val playerColorButton = Button(context)
            playerColorButton.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // The color is chosen only when a context exists; otherwise the button keeps its
            // default background.
            context?.let {
                val playerColors = AppUtils.getPlayerColors(it)
                // With a palette of distinct colors, having more entries than buttons already
                // placed guarantees an unused one, so the retry loop below can end. With 8 colors
                // and 8 buttons the method throws instead, and callers catch it.
                if (playerColors.size <= playersColorButtonList.size) {
                    throw AppException(
                        ErrorCode.ERROR_MULTIPLAYER_NOT_ENOUGH_COLORS,
                        "There is only ${playerColors.size} colors for ${playersColorButtonList.size} players",
                        null
                    )
                }
                var colorIsUnique: Boolean
                // Rejection sampling: draw a random palette entry and compare it with every
                // existing button's color, retrying on a match. The new button is not yet in
                // playersColorButtonList, so it is never compared with itself.
                do {
                    colorIsUnique = true
                    val color = playerColors[rand.nextInt(playerColors.size)]
                    for (playerIndex in playersColorButtonList.indices) {
                        val cellColor =
                            (playersColorButtonList[playerIndex].background as ColorGradientDrawable).color
                        if (color == cellColor) {
                            colorIsUnique = false
                            break
                        }
                    }
                    if (colorIsUnique) playerColorButton.background =
                        ColorGradientDrawable(color, 5, Color.BLACK)
                } while (!colorIsUnique)
            }

            // Any AppException from building the dialog is turned into a snackbar rather than
            // escaping the click handler.
            playerColorButton.setOnClickListener {
                try {
                    val context: Context? = context
                    if (context != null) {
                        showPlayerColorsDialog(it, context)
                    }
                } catch (ae: AppException) {
                    SnackbarHelper.show(
                        requireActivity().findViewById(android.R.id.content),
                        getString(R.string.error_opening_player_colors)
                    )
                }
            }

            playersColorButtonList.add(playerColorButton)
            playersLayoutLine.addView(playerColorButton)

            val newPlayerName = EditText(context)
            newPlayerName.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // Default name is the localized "player" word plus the 1-based position, e.g. index 0
            // gives "Player 1".
            newPlayerName.setText(
                String.format(
                    "%s %s",
                    getString(R.string.player),
                    (playerCountIndex + 1).toString()
                )
            )
            // The length filter caps names at 15 characters before the watcher sees the text.
            newPlayerName.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
            // The watcher snapshots the text before each edit and records where the edit landed.
            // After the edit it restores the snapshot when a single inserted character fails
            // validateNameChar.
            newPlayerName.addTextChangedListener(object : TextWatcher {
                private var oldText = ""
                private var newCharPos = -1
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    oldText = s.toString()
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // before is the count of characters replaced at start, so for a plain
                    // insertion (before == 0) this is the index of the new character. Typing at
                    // position 3 gives 3.
                    newCharPos = start + before
                }

                override fun afterTextChanged(s: Editable?) {
                    if (s != null && oldText.isNotEmpty()) {
                        // Only a change that adds exactly one character is checked. Deletions and
                        // multi-character replacements are not inspected here.
                        if (s.toString().length == oldText.length + 1) {
                            if (newCharPos != -1) {
                                if (!validateNameChar(s.toString()[newCharPos])) {
                                    // Restoring fires the watcher again, but then the text is one
                                    // character shorter than the new snapshot, so the length test
                                    // fails and no loop occurs.
                                    newPlayerName.setText(oldText)
                                    // setText moves the cursor to the start, so it is put back at
                                    // the end for continued typing.
                                    newPlayerName.setSelection(newPlayerName.text.length)
                                }
                            }
                        }
                    }
                }
            })
            playersLayoutLine.addView(newPlayerName)
            playersNameEditTextList.add(newPlayerName)

            // The row is attached to the screen only after both its button and its name field are
            // in place.
            playersLayout?.addView(playersLayoutLine)
        }
    }

    /**
     * Builds a new dialog on every call with one button per palette color, three to a table row.
     * The clicked player's color gets a green stroke, colors held by other players get red, and
     * the rest get black. A click on a free color moves the green mark and recolors the player's
     * button at once.
     */
    private fun showPlayerColorsDialog(v: View, context: Context) {
        FileLogger.instance.debug("Player colors dialog opened")
        colorsDialog = Dialog(context)
        val playerColorButton = v as Button
        // Cleared so a previous dialog's selection cannot carry over. It is set again below if the
        // player's current color is found in the palette.
        selectedColorButton = null

        colorsDialog?.setContentView(R.layout.dialog_player_colors)
        // Replaces the default dialog window background with a transparent one, so only the
        // inflated layout draws.
        colorsDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Selected color
        val currentColor = (v.background as ColorGradientDrawable).color

        //Prepare dialog table layout
        val tableLayout =
            colorsDialog?.findViewById<TableLayout>(R.id.table_buttons)
        // The first row is made here; the loop adds a full row to the table and starts a new one
        // at indices 3, 6, 9 and so on.
        var tableRow = TableRow(context)
        tableRow.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        tableRow.gravity = Gravity.CENTER_HORIZONTAL
        tableRow.setPadding(15, 15, 15, 15)
        val playerColors = AppUtils.getPlayerColors(context)
        for (colColorIndex in playerColors.indices) {
            // Seven colors give rows [0-2] and [3-5] pushed inside the loop, while row [6] is
            // pushed after it.
            if (colColorIndex % 3 == 0 && colColorIndex != 0) {
                tableLayout?.addView(tableRow)
                tableRow = TableRow(context)
                tableRow.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                tableRow.gravity = Gravity.CENTER_HORIZONTAL
                tableRow.setPadding(15, 15, 15, 15)
            }

            //Prepare a color button of the dialog table layout
            val dialogButton = Button(context)
            if (colColorIndex % 3 != 3) run {
                val buttonParams =
                    TableRow.LayoutParams()
                buttonParams.rightMargin = 15
                dialogButton.layoutParams = buttonParams
            }

            // Matching the clicked player's own color gives the selected look, which is why that
            // color is not also marked red below.
            if (playerColors[colColorIndex] == currentColor) {
                dialogButton.background =
                    ColorGradientDrawable(playerColors[colColorIndex], 10, Color.GREEN)
                selectedColorButton = dialogButton
            } else {
                dialogButton.background =
                    ColorGradientDrawable(playerColors[colColorIndex], 5, Color.BLACK)
                // Any other player holding this color turns its stroke red. The click handler
                // reads that red stroke to refuse the color.
                for (playerIndex in 0 until playersColorButtonList.size) {
                    val cellColor =
                        (playersColorButtonList[playerIndex].background as ColorGradientDrawable).color
                    if (playerColors[colColorIndex] == cellColor) {
                        dialogButton.background =
                            ColorGradientDrawable(playerColors[colColorIndex], 10, Color.RED)
                    }
                }
            }

            dialogButton.setOnClickListener { clickedView ->
                if (!AppUtils.isPremium(context)) {
                    showFeatureBlockedDialog()
                } else {
                    val newColorButton = clickedView as Button
                    // A red stroke means another player already holds this color, so the click is
                    // refused with a snackbar.
                    if ((newColorButton.background as ColorGradientDrawable).strokeColor == Color.RED) {
                        SnackbarHelper.show(
                            requireActivity().findViewById(android.R.id.content),
                            getString(R.string.error_already_used)
                        )
                    } else {
                        // The previous selection's stroke is reset in place to black at width 5,
                        // the look of an ordinary unused color.
                        if (selectedColorButton != null) {
                            (selectedColorButton!!.background as ColorGradientDrawable).setStroke(
                                5,
                                Color.BLACK
                            )
                        }
                        val newColor = (newColorButton.background as ColorGradientDrawable).color
                        newColorButton.background =
                            ColorGradientDrawable(newColor, 10, Color.GREEN)
                        selectedColorButton = newColorButton
                        // The player's row button gets a new drawable in the chosen color right
                        // away. That background is what startMultiplayerGame and the next dialog
                        // opening will read.
                        playerColorButton.background = ColorGradientDrawable(newColor, 5, Color.BLACK)
                    }
                }
            }

            tableRow.addView(dialogButton)
        }
        // Pushes the last row, whether partial or full. With 6 colors the loop pushes only [0-2],
        // so [3-5] is added here.
        if (tableRow.childCount > 0) {
            tableLayout?.addView(tableRow)
        }

        val ok =
            colorsDialog?.findViewById<Button>(R.id.button_ok)
        // OK only closes the dialog, because color changes were already applied on each click.
        ok?.setOnClickListener { colorsDialog?.dismiss() }
        colorsDialog?.show()
    }

    /**
     * Reads every setting from the views into the activity-scoped MultiplayerViewModel. Any
     * validation failure shows an alert and returns before the game starts.
     */
    private fun startMultiplayerGame() {
        FileLogger.instance.debug("Start button clicked")
        val factory = ViewModelFactory(context?.applicationContext as Application)
        // Scoping to the activity means other fragments of the same activity that ask this
        // provider get the same instance.
        val multiplayerViewModel = ViewModelProvider(
            context as AppCompatActivity,
            factory
        )[MultiplayerViewModel::class.java]

        // Initialize view model
        multiplayerViewModel.init()
        var nbQuestions: Int
        try {
            nbQuestions = nbQuestionsTextView.text.toString().toInt()
        } catch (nfe: NumberFormatException) {
            FileLogger.instance.error(
                ErrorCode.ERROR_MULTIPLAYER_NB_QUESTIONS_BAD_FORMAT,
                "Error on parsing on int the number of questions TextView \"${nbQuestionsTextView.text}\"",
                nfe
            )
            // Falls back to 10, the same value the text view is given at setup.
            nbQuestions = 10
        }
        multiplayerViewModel.setNbQuestions(nbQuestions)

        // Check players name
        val playerCount = nbPlayersTextView.text.toString().toInt()
        // Names are collected in row order, and index i here matches index i of the name and color
        // lists.
        val playerNames = Array(playerCount, { "" })
        var playerNameNoEmpty = true
        var playerNameNoDuplicate = true
        for (index in 0 until playerCount) {
            // After the first empty or duplicate name, later rows are not read, so the first
            // failure decides the alert. For names "A", "A", "" the duplicate is found at index 1
            // and the empty name at index 2 is never seen.
            if (playerNameNoEmpty && playerNameNoDuplicate) {
                playerNames[index] = playersNameEditTextList[index].text.toString()
                if (playerNames[index].isEmpty()) playerNameNoEmpty = false
                // Each name is compared with every earlier one using exact, case-sensitive
                // equality, so "ali" and "Ali" both pass.
                for (cmpIndex in 0 until index) {
                    if (playerNames[cmpIndex] == playerNames[index]) playerNameNoDuplicate =
                        false
                }
            }
        }
        if (!playerNameNoEmpty) {
            this.context?.let {
                AppUtils.showAlert(
                    it,
                    getString(R.string.error_configuration_title),
                    getString(R.string.error_player_name_empty)
                )
            }
            return
        }
        if (!playerNameNoDuplicate) {
            this.context?.let {
                AppUtils.showAlert(
                    it,
                    getString(R.string.error_configuration_title),
                    getString(R.string.error_same_players_name)
                )
            }
            return
        }

        // Get players colors
        val playerColors = IntArray(playerCount)
        for (playerIndex in 0 until playerCount) {
            playerColors[playerIndex] =
                (playersColorButtonList[playerIndex].background as ColorGradientDrawable).color
        }
        // Each player color is looked up in the palette, and the background color at the same
        // palette index is taken. A color at palette index 2 gets background entry 2, and a color
        // not found leaves the IntArray default of 0.
        val playerBackgroundColors = IntArray(playerCount)
        try {
            context?.let {
                val availablePlayerColors = AppUtils.getPlayerColors(it)
                val availablePlayerBackgroundColors = AppUtils.getPlayerBackgroundColors(it)
                for (playerIndex in 0 until playerCount) {
                    for (colorIndex in availablePlayerColors.indices) {
                        if (playerColors[playerIndex] == availablePlayerColors[colorIndex]) {
                            playerBackgroundColors[playerIndex] =
                                availablePlayerBackgroundColors[colorIndex]
                            break
                        }
                    }
                }
            }
        } catch (e: AppException) {
            // If either palette lookup throws, every player gets -1 as the background color.
            for (playerIndex in 0 until playerCount) {
                playerBackgroundColors[playerIndex] = -1
            }
        }

        // Players are added in row order with matching name, color and background color.
        for (playerIndex in 0 until playerCount) {
            multiplayerViewModel.addPlayer(
                playerNames[playerIndex],
                playerColors[playerIndex],
                playerBackgroundColors[playerIndex]
            )
        }

        // Add selected themes
        for (themeIndex in 0 until QuizQuestions.companion.themeCount) {
            if (themesToggleButtonList[themeIndex].isChecked) {
                // The toggle index is used directly as an index into Category.values(), so the
                // theme order in QuizQuestions.companion.themes must follow the enum declaration order.
                multiplayerViewModel.addTheme(Category.values()[themeIndex])
            }
        }
        // Checked after all toggles are read, so the count covers every checked theme.
        if (multiplayerViewModel.countThemes() == 0) {
            this.context?.let {
                AppUtils.showAlert(
                    it,
                    getString(R.string.error_configuration_title),
                    getString(R.string.error_at_least_one_theme)
                )
            }
            return
        }

        // Add selected levels
        if ((view?.findViewById(R.id.level_very_easy_toggle_button) as ToggleButton).isChecked) {
            multiplayerViewModel.addLevel(Difficulty.VERY_EASY)
        }
        if ((view?.findViewById(R.id.level_easy_toggle_button) as ToggleButton).isChecked) {
            multiplayerViewModel.addLevel(Difficulty.EASY)
        }
        if ((view?.findViewById(R.id.level_medium_toggle_button) as ToggleButton).isChecked) {
            multiplayerViewModel.addLevel(Difficulty.MEDIUM)
        }
        if ((view?.findViewById(R.id.level_hard_toggle_button) as ToggleButton).isChecked) {
            multiplayerViewModel.addLevel(Difficulty.HARD)
        }
        if ((view?.findViewById(R.id.level_very_hard_toggle_button) as ToggleButton).isChecked) {
            multiplayerViewModel.addLevel(Difficulty.VERY_HARD)
        }
        // Like themes, at least one level must be checked.
        if (multiplayerViewModel.countLevels() == 0) {
            this.context?.let {
                AppUtils.showAlert(
                    it,
                    getString(R.string.error_configuration_title),
                    getString(R.string.error_at_least_one_level)
                )
            }
            return
        }

        // The duration text always holds the seek bar value, so it parses as an integer.
        multiplayerViewModel.setDuration(durationQuestionsTextView.text.toString().toInt())

        multiplayerViewModel.setLessonsEnabled(
            (view?.findViewById(R.id.lessons_toggle_button) as ToggleButton).isChecked
        )

        // Checked last, once question count, themes, levels, duration and lessons have all been
        // set on the view model.
        if (!multiplayerViewModel.hasEnoughQuestions()) {
            this.context?.let {
                AppUtils.showAlert(
                    it,
                    getString(R.string.error_configuration_title),
                    getString(R.string.error_not_enough_questions)
                )
            }
            return
        }

        // startGame runs off the UI thread, and NavigateToGameCallback posts the navigation back
        // to it.
        Thread {
            context?.let {
                multiplayerViewModel.startGame(
                    it as AppCompatActivity, NavigateToGameCallback(it, this)
                )
            }
        }.start()
    }

    /**
     * The Premium choice closes the color dialog if it is showing, then navigates to the premium
     * screen. The other choice only dismisses the prompt.
     */
    private fun showFeatureBlockedDialog() {
        AlertDialog.Builder(context)
            .setTitle(context?.getString(R.string.feature_blocked_title))
            .setMessage(context?.getString(R.string.feature_blocked_text))
            .setPositiveButton(context?.getString(R.string.premium)) { _, _ ->
                if (colorsDialog != null && colorsDialog!!.isShowing) colorsDialog?.dismiss()
                // Navigation happens only while the fragment still has a view.
                view?.let {
                    Navigation.findNavController(it)
                        .navigate(MultiplayerNavDirections.actionToPremium())
                }
            }
            .setNegativeButton(context?.getString(R.string.no_thanks), null)
            .show()
    }

    /**
     * Writes the new count into the text view before growing, because addPlayerRows reads its
     * bound from there. Going from 2 to 5 builds rows for indices 2 to 4. Going from 5 to 3
     * removes indices 4 and 3 from the layout and all three lists.
     */
    private fun setPlayersCount(count: Int) {
        FileLogger.instance.info("Players layout changed: $count")

        val oldPlayerCount = nbPlayersTextView.text.toString().toInt()
        nbPlayersTextView.text = count.toString()

        // An unchanged count only rewrites the text.
        if (oldPlayerCount == count) return

        if (oldPlayerCount < count) {
            addPlayerRows(oldPlayerCount)
        } else {
            // decrease
            val playersLayout = view?.findViewById<LinearLayout>(R.id.players_layout)
            // Removes from the highest index down, so each removeAt leaves the lower indices still
            // valid.
            for (rowIndex in (oldPlayerCount - 1) downTo count) {
                playersLayout?.removeView(playersLayoutList[rowIndex])
                playersLayoutList.removeAt(rowIndex)
                playersNameEditTextList.removeAt(rowIndex)
                playersColorButtonList.removeAt(rowIndex)
            }
        }
    }

    /**
     * Only inflates the layout; all widget setup happens in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FileLogger.instance.debug(QuizMultiplayerSettingsFragment::class.java.name)
        return inflater.inflate(R.layout.fragment_multiplayer_settings, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Number of players
        view.findViewById<TextView>(R.id.nb_players_min_text_view).text = "2"
        nbPlayersTextView = view.findViewById(R.id.nb_players_text_view)
        nbPlayersTextView.text = "2"
        view.findViewById<TextView>(R.id.nb_players_max_text_view).text = "8"
        // Progress runs 0 to 6 and maps to 2 to 8 players; progress 0 matches the initial text
        // "2".
        val nbPlayersSeekBar = view.findViewById<SeekBar>(R.id.nb_players_seek_bar)
        nbPlayersSeekBar.max = 6
        nbPlayersSeekBar.progress = 0
        nbPlayersSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                context?.let {
                    // For premium users each move rebuilds the rows through setPlayersCount.
                    if (AppUtils.isPremium(it)) {
                        try {
                            setPlayersCount(2 + i)
                            nbPlayersTextView.text = (2 + i).toString()
                        } catch (ae: AppException) {
                            SnackbarHelper.show(
                                requireActivity().findViewById(android.R.id.content),
                                getString(R.string.error_adding_player)
                            )
                        }
                    } else {
                        // For non-premium users any move off 0 shows the prompt and snaps back.
                        // The snap re-enters this listener with i at 0, which does nothing.
                        if (i != 0) {
                            showFeatureBlockedDialog()
                            nbPlayersSeekBar.progress = 0
                        }
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Nothing to do
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Nothing to do
            }
        })
        // The lists must exist before addPlayerRows(0) builds the first rows from the count "2".
        playersLayoutList = mutableListOf()
        playersNameEditTextList = mutableListOf()
        playersColorButtonList = mutableListOf()
        try {
            addPlayerRows(0)
        } catch (e: AppException) {
            // Error ignored
        }

        //Number of questions
        val maxQuestions = QuizQuestions.companion.themeCount * QuizQuestions.companion.levelCount
        view.findViewById<TextView>(R.id.nb_questions_min_text_view).text = "2"
        nbQuestionsTextView = view.findViewById(R.id.nb_questions_text_view)
        nbQuestionsTextView.text = "10"
        view.findViewById<TextView>(R.id.nb_questions_max_text_view).text =
            maxQuestions.toString()
        val nbQuestionSeekBar = view.findViewById<SeekBar>(R.id.nb_questions_seek_bar)
        // Progress spans 0 to maxQuestions - 2 and maps to 2 to maxQuestions. With a product of 50
        // the bar spans 0 to 48, and the default progress 8 shows 10.
        nbQuestionSeekBar.max = maxQuestions - 2
        nbQuestionSeekBar.progress = 8
        nbQuestionSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                context?.let {
                    if (AppUtils.isPremium(it)) {
                        nbQuestionsTextView.text = (2 + i).toString()
                    } else {
                        // Progress 8 is the default of 10 questions, the only value allowed
                        // without premium.
                        if (i != 8) {
                            showFeatureBlockedDialog()
                            nbQuestionSeekBar.progress = 8
                        }
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Nothing to do
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Nothing to do
            }
        })

        //Duration
        view.findViewById<TextView>(R.id.duration_questions_min_text_view).text = "10"
        durationQuestionsTextView = view.findViewById(R.id.duration_questions_text_view)
        durationQuestionsTextView.text = "20"
        view.findViewById<TextView>(R.id.duration_questions_max_text_view).text = "30"
        val durationSeekBar = view.findViewById<SeekBar>(R.id.duration_questions_seek_bar)
        // Progress 0 to 20 maps to 10 to 30; the default progress 10 shows 20.
        durationSeekBar.max = 20
        durationSeekBar.progress = 10
        durationSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                context?.let {
                    if (AppUtils.isPremium(it)) {
                        durationQuestionsTextView.text = (10 + i).toString()
                    } else {
                        // Non-premium users are held at progress 10, which is 20.
                        if (i != 10) {
                            showFeatureBlockedDialog()
                            durationSeekBar.progress = 10
                        }
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Nothing to do
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Nothing to do
            }
        })

        //Themes selection
        val tableLayout = view.findViewById<TableLayout>(R.id.themes_table_layout)
        themesToggleButtonList = mutableListOf()
        val selectAllImage = view.findViewById<ImageView>(R.id.themes_select_all_image_view)

        // Replaced at index 0, so this first instance is never added to the table.
        var row = TableRow(context)
        for (themeIndex in 0 until QuizQuestions.companion.themeCount) {
            // Takes the second and third components of each theme entry, used as the button label
            // and its checked color.
            val (_, themeName, themeColor) = QuizQuestions.companion.themes[themeIndex]

            // Starts a new row every three themes and adds it to the table at once; buttons are
            // appended afterwards.
            if (themeIndex % 3 == 0) {
                row = TableRow(context)
                context?.let {
                    row.setPadding(0, AppUtils.dpToPx(8f, it), 0, 0)
                }
                tableLayout.addView(row)
            }

            val themeToggleButton = ToggleButton(context)
            themeToggleButton.setBackgroundColor(Color.LTGRAY)
            themeToggleButton.setTextColor(Color.BLACK)
            themeToggleButton.isAllCaps = false
            themeToggleButton.textOn = themeName
            themeToggleButton.textOff = themeName
            themeToggleButton.isChecked = false
            // The first column gets an 8dp right margin and the third an 8dp left margin, while
            // the middle column keeps default params.
            if (themeIndex % 3 == 0) {
                val buttonParams =
                    TableRow.LayoutParams()
                context?.let { buttonParams.rightMargin = AppUtils.dpToPx(8f, it) }
                themeToggleButton.layoutParams = buttonParams
            }
            if (themeIndex % 3 == 2) {
                val buttonParams =
                    TableRow.LayoutParams()
                context?.let { buttonParams.leftMargin = AppUtils.dpToPx(8f, it) }
                themeToggleButton.layoutParams = buttonParams
            }
            // Each toggle recolors itself, then checks whether every theme is checked to switch
            // the icon between clear-all and select-all.
            themeToggleButton.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                buttonView.setBackgroundColor(if (isChecked) themeColor else Color.LTGRAY)
                buttonView.setTextColor(if (isChecked) Color.WHITE else Color.BLACK)
                var allSelected = true
                for (button in themesToggleButtonList) {
                    if (!button.isChecked) {
                        allSelected = false
                        break
                    }
                }
                if (context != null) {
                    val drawable = ContextCompat.getDrawable(
                        requireContext(),
                        if (allSelected) R.drawable.ic_clear_all_black_24dp else R.drawable.ic_select_all_black_24dp
                    )
                    if (drawable != null) {
                        selectAllImage.setImageDrawable(drawable)
                    }
                }
            }
            themesToggleButtonList.add(themeToggleButton)
            row.addView(themeToggleButton)
        }

        // The icon itself is the select-all state. It is identified by comparing its constantState
        // with freshly loaded drawables.
        selectAllImage.setOnClickListener {
            val drawableState = selectAllImage.drawable.constantState

            if (context != null) {
                val clearAllDrawable =
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_clear_all_black_24dp)
                val selectAllDrawable =
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_select_all_black_24dp)

                if (drawableState == clearAllDrawable?.constantState) {
                    // Setting isChecked fires each button's listener, which also updates the icon.
                    // The explicit set after the loop fixes the final icon.
                    for (button in themesToggleButtonList) {
                        button.isChecked = false
                    }
                    selectAllImage.setImageDrawable(selectAllDrawable)
                } else if (drawableState == selectAllDrawable?.constantState) {
                    for (button in themesToggleButtonList) {
                        button.isChecked = true
                    }
                    selectAllImage.setImageDrawable(clearAllDrawable)
                } else {
                    // An icon matching neither drawable changes no toggles and is only logged.
                    FileLogger.instance.warn(
                        ErrorCode.ERROR_COMMON_DRAWABLE_UNKNOWN,
                        "Drawable of select all themes unknown",
                        null
                    )
                }
            }
        }

        //Level selection
        val selectAllLevelsImage = view.findViewById<ImageView>(R.id.levels_select_all_image_view)
        // Captured only by the level listeners below; startMultiplayerGame finds the same buttons
        // by id.
        val levelToggleButtonList = arrayListOf<ToggleButton>()
        levelToggleButtonList.add(view.findViewById(R.id.level_very_easy_toggle_button))
        levelToggleButtonList.add(view.findViewById(R.id.level_easy_toggle_button))
        levelToggleButtonList.add(view.findViewById(R.id.level_medium_toggle_button))
        levelToggleButtonList.add(view.findViewById(R.id.level_hard_toggle_button))
        levelToggleButtonList.add(view.findViewById(R.id.level_very_hard_toggle_button))

        for (levelIndex in levelToggleButtonList.indices) {
            levelToggleButtonList[levelIndex].setBackgroundColor(Color.LTGRAY)
            levelToggleButtonList[levelIndex].setTextColor(Color.BLACK)
            // Level buttons are paired with QuizQuestions.companion.levels by position, in the order they
            // were added to this list.
            levelToggleButtonList[levelIndex].textOn = QuizQuestions.companion.levels[levelIndex].name
            levelToggleButtonList[levelIndex].textOff = QuizQuestions.companion.levels[levelIndex].name
            levelToggleButtonList[levelIndex].isChecked = false
            // Takes the third component of the level entry as the checked background color.
            val (_, _, levelColor) = QuizQuestions.companion.levels[levelIndex]
            // Mirrors the theme toggles: recolor, then switch the levels icon on whether every
            // level is checked.
            levelToggleButtonList[levelIndex].setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                buttonView.setBackgroundColor(if (isChecked) levelColor else Color.LTGRAY)
                buttonView.setTextColor(if (isChecked) Color.WHITE else Color.BLACK)
                var allSelected = true
                for (button in levelToggleButtonList) {
                    if (!button.isChecked) {
                        allSelected = false
                        break
                    }
                }
                if (context != null) {
                    val drawable = ContextCompat.getDrawable(
                        requireContext(),
                        if (allSelected) R.drawable.ic_clear_all_black_24dp else R.drawable.ic_select_all_black_24dp
                    )
                    if (drawable != null) {
                        selectAllLevelsImage.setImageDrawable(drawable)
                    }
                }
            }
        }

        // Same icon-as-state toggle as for themes, applied to the five level buttons.
        selectAllLevelsImage.setOnClickListener {
            val drawableState = selectAllLevelsImage.drawable.constantState
            if (context != null) {
                val clearAllDrawable =
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_clear_all_black_24dp)
                val selectAllDrawable =
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_select_all_black_24dp)

                if (drawableState == clearAllDrawable?.constantState) {
                    for (button in levelToggleButtonList) {
                        button.isChecked = false
                    }
                    selectAllLevelsImage.setImageDrawable(selectAllDrawable)
                } else if (drawableState == selectAllDrawable?.constantState) {
                    for (button in levelToggleButtonList) {
                        button.isChecked = true
                    }
                    selectAllLevelsImage.setImageDrawable(clearAllDrawable)
                } else {
                    FileLogger.instance.warn(
                        ErrorCode.ERROR_COMMON_DRAWABLE_UNKNOWN,
                        "Drawable of select all levels unknown",
                        null
                    )
                }
            }
        }

        //Lessons management selection
        val lessonToggleButton = view.findViewById<ToggleButton>(R.id.lessons_toggle_button)
        lessonToggleButton.setBackgroundColor(Color.LTGRAY)
        lessonToggleButton.setTextColor(Color.BLACK)
        // The listener is attached before the button is checked below, so that change triggers the
        // accent coloring.
        lessonToggleButton.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            if (isChecked) {
                context?.let {
                    buttonView.setBackgroundColor(ContextCompat.getColor(it, R.color.app_accent))
                }
            } else {
                buttonView.setBackgroundColor(Color.LTGRAY)
            }
            buttonView.setTextColor(if (isChecked) Color.WHITE else Color.BLACK)
        }
        // Lessons start enabled; this fires the listener above and gives the button its checked
        // colors.
        lessonToggleButton.isChecked = true

        // Start button
        view.findViewById<Button>(R.id.start_button).setOnClickListener {
            startMultiplayerGame()
        }
    }

    /**
     * Handed to startGame, which may call onReady from the worker thread, so navigation is posted
     * to the UI thread. If the fragment has no view by then, nothing happens.
     */
    class NavigateToGameCallback(private val context: Context, private val fragment: QuizMultiplayerSettingsFragment) :
        MultiplayerViewModel.StartCallback {
        override fun onReady() {
            (context as AppCompatActivity).runOnUiThread {
                fragment.view?.let { view ->
                    Navigation.findNavController(view)
                        .navigate(MultiplayerNavDirections.actionToGame())
                }
            }
        }
    }
}
