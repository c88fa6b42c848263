package max;

/**
     * Listener for changes to the items of a list.
     */
    public interface SelectionListener {
        /**
         * Called when an item has been selected or deselected.
         *
         * @param position the position of the item in the list
         * @param selected true if now selected, false if not
         */
        void onItemToggled(int position, boolean selected);

        /**
         * Called when an item has been checked or unchecked.
         *
         * @param position the position of the item in the list
         * @param checked true if checked, false if unchecked
         */
        void onItemChecked(int position, boolean checked);

        /**
         * Called when an item has been removed.
         *
         * @param position the position of the item in the list
         */
        void onItemRemoved(int position);

        /**
         * Called when an item has been switched on or off.
         *
         * @param position the position of the item in the list
         * @param isOn whether the state is on or off
         */
        void onItemSelected(int position, boolean isOn);
    }
