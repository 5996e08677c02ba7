package app.language;

import app.ui.RoundedViewBase;

/**
 * Adds no members to RoundedViewBase and cannot be subclassed further.
 */
public final class LanguageBaseActivity extends RoundedViewBase {}
