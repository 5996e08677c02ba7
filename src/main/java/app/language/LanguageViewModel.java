package app.language;

import app.ui.BaseViewModel;

/**
 * Adds no members to BaseViewModel and cannot be subclassed further.
 */
public final class LanguageViewModel extends BaseViewModel {}
