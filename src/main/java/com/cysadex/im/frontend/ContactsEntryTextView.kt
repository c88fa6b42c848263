/*
 * An autocomplete text field with suggestions turned off, which adjusts the cursor around
 * clickable spans whenever the selection changes. On each change it appends a line break when only
 * spaces or tabs follow the last span. Then, for a collapsed cursor, it either hides the cursor,
 * moves it past the last line break, or shows it before passing the change on to the superclass.
 */
package com.cysadex.im.frontend

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.util.AttributeSet
import max.TintAutoCompleteTextView
import max.TypefaceHelper
import java.util.regex.Pattern

class ContactsEntryTextView(context: Context, attributeSet: AttributeSet?) : TintAutoCompleteTextView(context, attributeSet, android.R.attr.autoCompleteTextViewStyle) {
    var canBackspaceLastSpan : Boolean =true
    var backspaceCount = 0
    /**
     * The setter gets a different JVM name so that it does not clash with the explicit
     * setLastHighlighted method, which has the same signature.
     */
    @set:JvmName("lastHighlightedValue")
    var lastHighlighted = false

    fun setLastHighlighted(lastHighlighted: Boolean) {
        this.lastHighlighted = lastHighlighted
    }

    override fun isSuggestionsEnabled(): Boolean {
        return false
    }

    public override fun onSelectionChanged(selStart: Int, selEnd: Int) {

        val editText= SpannableStringBuilder(text)
        var blankEnd=false
        val spans = TypefaceHelper.instance.getSpans(editText,0,editText.length,ClickableSpan::class.java)
        if(spans.isNotEmpty()){
            val builder = spans.last()
            val str = editText.subSequence(editText.getSpanEnd(builder),editText.length).toString()
            // True for an empty tail or one made only of spaces and tabs, so a span that ends the
            // text also counts as blank-ended.
            blankEnd = Pattern.compile("^[ \t]*$").matcher(str).matches()
        }
        // Only blank text follows the last span, so start a new line after it.
        if(blankEnd){
            text.append("\n ")
        }
        // This reads the view's current selection rather than the selStart and selEnd parameters,
        // so it also sees the text appended just above.
        if(selectionStart==selectionEnd&&selectionStart>=0){
            val textHelper = SpannableStringBuilder(text)

            // This gathers every clickable span that reaches from the cursor to the end of the
            // text, so any span at or after the cursor is found.
            val spans1 = TypefaceHelper.instance.getSpans(textHelper,selectionEnd,textHelper.length,ClickableSpan::class.java)

            if(textHelper.length==0){
                isCursorVisible = true

            }	else if(spans1.isNotEmpty()){
                // Returning here skips super.onSelectionChanged and blocks backspacing the last
                // span while the cursor sits before a span.
                isCursorVisible = false
                canBackspaceLastSpan=false
                return
            }	else if(selectionEnd>0&&textHelper.subSequence(selectionEnd-1,textHelper.length).toString().startsWith("\n")) {
                // Move the cursor to just after the last line break.
                isCursorVisible = true
                // For example, with text "a\nb" and the cursor at 2, the tail from index 1 starts
                // with a line break, and lastIndexOf gives 1, so the cursor moves to 2.
                setSelection(textHelper.lastIndexOf("\n")+1)
                return
            }
            isCursorVisible = true


        }
        super.onSelectionChanged(selStart, selEnd)

    }


}
