/*
 * JSON item whose type string is always the constant page.
 */
package max;

public class PageType extends NamedJsonItem {

    @Override
    public String getType() {
        return "page";
    }
}
