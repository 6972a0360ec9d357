package no.priteria.routeplanner.model;

import java.io.Serializable;

/**
 * A note or deviation text; the type is "situation" for deviations and "note" otherwise.
 */
public class Note implements Serializable {

    /**
     * Change this if the fields change, or older serialized notes no longer match.
     */
    private static final long serialVersionUID = 1L;

    private String text;
    private String type;

    /**
     * The type is not checked here; any text is kept.
     */
    public Note(String text, String type) {
        this.text = text;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }
}
