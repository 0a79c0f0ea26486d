/* Stand-in for the IM kit's input panel modes (io.rong.imkit.conversation.extension.InputMode),
 * which no registry here serves. */
package io.rong.imkit.conversation.extension;

public enum InputMode {
    TextInput, VoiceInput, EmoticonMode, PluginMode, NormalMode
}
