package max;

/**
 * What the favourites strip shows for one favourite contact: first number (formatted), first
 * name, initials, presence level (null when unknown) and the contact id that keys its avatar.
 */
public final class FavouriteContact {
    public final String number;
    public final String name;
    public final String initials;
    public final Integer presenceLevel;
    public final String imageKey;

    public FavouriteContact(String number, String name, String initials, Integer presenceLevel, String imageKey) {
        this.number = number;
        this.name = name;
        this.initials = initials;
        this.presenceLevel = presenceLevel;
        this.imageKey = imageKey;
    }

    @Override
    public String toString() {
        return "FavouriteContact(name=" + name + ", imageKey=" + imageKey + ")";
    }
}
