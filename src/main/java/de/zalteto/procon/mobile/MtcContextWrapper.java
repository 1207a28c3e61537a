/*
 * Builds a context whose resources resolve for one locale: wrap copies the base context's
 * configuration, sets only that locale on the copy and wraps the context derived from it.
 */
package de.zalteto.procon.mobile;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Context whose resources use the given language, set from the stored language setting.
 */
public class MtcContextWrapper extends ContextWrapper {

    public MtcContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, Locale locale) {
        // Changes the process-wide default locale too, not just these resources.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocales(new LocaleList(locale));
        return new MtcContextWrapper(context.createConfigurationContext(configuration));
    }
}
