package no.priteria.routeplanner.common.provider;

/**
 * The stop-search suggestions of the main screen's search (res/xml/searchable.xml).
 */
public class StopSuggestionsProvider extends StopSearchRecentSuggestionsProvider {
    /**
     * Must match the authority declared for the provider, or the suggestions cannot be reached.
     */
    public static final String AUTHORITY = "no.priteria.routeplanner.common.StopSuggestions";

    @Override
    protected String getAuthority() {
        return AUTHORITY;
    }
}
