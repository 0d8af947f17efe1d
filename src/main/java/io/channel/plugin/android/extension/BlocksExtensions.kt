/*
 * Flattens a list of message blocks into one plain string. Text and code blocks add their
 * formatted message. Bullet blocks add one "• "-prefixed line for each child that has a message.
 * Blocks of any other type add nothing of their own.
 */
package io.channel.plugin.android.extension

import android.text.SpannableStringBuilder
import com.dordavel.channel.plugin.android.model.rest.Block

fun List<Block>.toSinglePlainText(): String =
    SpannableStringBuilder()
        .apply {
            this@toSinglePlainText.forEach { block ->
                if (isNotEmpty()) {
                    append('\n')
                }
                when (block.type) {
                    "text",
                    "code",
                    -> {
                        append(block.formattedSpanMessage ?: "\n")
                    }
                    "bullets" -> {
                        (block.blocks ?: emptyList()).forEachIndexed { index, it ->
                            if (it.formattedSpanMessage != null) {
                                append("• ")
                                append(it.formattedSpanMessage)

                                if (index != (block.blocks ?: emptyList()).lastIndex) {
                                    append('\n')
                                }
                            }
                        }
                    }
                }
            }
        }.toString()
