/*
 * Holds one study session's id, display name, starting page and preview image as a mutable,
 * serializable bean. Equality rests on the id alone: equals and hashCode read only the id, so two
 * sessions with the same id but different names compare equal.
 */
package ixmevio.chemistry.ixnotes;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/************************************
 * Represents a study session model
 **********************************************/
public class Session implements Serializable
{
    private static final long serialVersionUID = 1L;

    // Session identify number
    private Integer id;

    // Session Name
    private String name;

    // Page number where topic begins
    private Integer initialPage;

    // Session preview image; a Drawable can't be serialized, so a copy comes back without it
    transient Drawable image;

    public Session() {}

    public Session(Integer id, String name, Integer initialPage, Drawable image) {
        this.id = id;
        this.name = name;
        this.initialPage = initialPage;
        this.image = image;
    }

    /**
     * Sessions match only when their ids match, and two null ids count as a match. Using getClass
     * rather than instanceof means a subclass instance never equals a Session.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        final Session other = (Session) obj;
        if (this.id == null) {
            return other.id == null;
        } else return this.id.equals(other.id);
    }

    public Integer getId() {
        return this.id;
    }

    public Drawable getImage() {
        return this.image;
    }

    public Integer getInitialPage() {
        return this.initialPage;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Hashes only the id, as equals does; a null id gives 31 * 1 + 0 = 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        return result;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public void setInitialPage(Integer initialPage) {
        this.initialPage = initialPage;
    }

    public void setName(String name) {
        this.name = name;
    }

}
