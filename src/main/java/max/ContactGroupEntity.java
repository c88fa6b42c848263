package max;

import java.util.Date;

/**
 * A row of the ContactGroup table: one contact source account (CommPortal, IM, BG...) with its
 * group in the native contacts database (androidGroupId, null until the group is created there).
 */
public final class ContactGroupEntity {
    public long id;
    public String sourceId;
    public Long androidGroupId;
    public String title;
    public String accountName;
    public String accountType;
    public boolean isVisible;
    public boolean isDeleted;
    public Date lastUpdated = new Date();

    public ContactGroupEntity(long id, String sourceId, Long androidGroupId, String title,
                              String accountName, String accountType, boolean isVisible, boolean isDeleted) {
        this.id = id;
        this.sourceId = sourceId;
        this.androidGroupId = androidGroupId;
        this.title = title;
        this.accountName = accountName;
        this.accountType = accountType;
        this.isVisible = isVisible;
        this.isDeleted = isDeleted;
    }

    public final void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
