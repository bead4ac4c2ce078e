/*
 * Keeps parts in the order they were added; get throws for an index outside that range.
 */
package app.web;

import java.util.ArrayList;
import java.util.List;

public class ContentPartList {

    private List<ContentPart> _parts = new ArrayList<ContentPart>();

    public void add(ContentPart part) {
        _parts.add(part);
    }

    public ContentPart get(int index) {
        return _parts.get(index);
    }
}
