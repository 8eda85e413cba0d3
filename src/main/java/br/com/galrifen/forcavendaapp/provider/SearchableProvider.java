package br.com.galrifen.forcavendaapp.provider;

import android.content.SearchRecentSuggestionsProvider;

/** Configura o Provider para o Sugestions
 *
 */

// Define the class as a Content Provider and
// extend from custom search recent suggestions
public class SearchableProvider extends SearchRecentSuggestionsProvider {

    // Any unique authority
    public final static String AUTHORITY = "br.com.galrifen.forcavendaapp.provider.SearchableProvider";

    // Flag that recent queries will be recorded
    public final static int MODE = DATABASE_MODE_QUERIES;


    /**
     * setupSuggestions must run in the constructor, before the framework queries the provider.
     * AUTHORITY must match the provider declared in the manifest.
     */
    public SearchableProvider() {

        // Here we'll set our authority and our mode
        // during the Search Content Provider's construction
        setupSuggestions(AUTHORITY, MODE);

    }

}
