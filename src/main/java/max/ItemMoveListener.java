/*
 * Notified of a general list change or of one item moved between positions.
 */
package max;

public interface ItemMoveListener{
   void onChanged();
    void onItemMoved(int from, int to);
}
