package app.dialog

/**
 * A message with one button that closes it.
 */
class TipDialog(message: String, ok: String) : ConfirmDialog(message, ok, null, {}) {
    /** For Android's re-creation; the restored dialog closes (see ConfirmDialog). */
    constructor() : this("", "")
}
