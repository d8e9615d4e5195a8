/*
 * Plain holder for a section: an id, a nullable parent id given as an Integer, and the two title
 * fields Title_Sec_EL and Title_Sec_EN. It has no DAO session, relations or persistence methods,
 * so the code that builds it fills it field by field through its constructors and setters.
 */
package com.evneza.FF_pack;

public class TABLE_Sections {
	 private Long id;
	    /**
	     * Integer, not Long like id, and nullable, so a section may have no parent.
	     */
	    private Integer ParentId;
	    private String Title_Sec_EL;
	    private String Title_Sec_EN;

	    public TABLE_Sections() {
	    }

	    public TABLE_Sections(Long id) {
	        this.id = id;
	    }

	    public TABLE_Sections(Long id, Integer ParentId, String Title_Sec_EL, String Title_Sec_EN) {
	        this.id = id;
	        this.ParentId = ParentId;
	        this.Title_Sec_EL = Title_Sec_EL;
	        this.Title_Sec_EN = Title_Sec_EN;
	    }

	    public Long getId() {
	        return id;
	    }

	    public void setId(Long id) {
	        this.id = id;
	    }

	    public Integer getParentId() {
	        return ParentId;
	    }

	    public void setParentId(Integer ParentId) {
	        this.ParentId = ParentId;
	    }

	    public String getTitle_Sec_EL() {
	        return Title_Sec_EL;
	    }

	    public void setTitle_Sec_EL(String Title_Sec_EL) {
	        this.Title_Sec_EL = Title_Sec_EL;
	    }

	    public String getTitle_Sec_EN() {
	        return Title_Sec_EN;
	    }

	    public void setTitle_Sec_EN(String Title_Sec_EN) {
	        this.Title_Sec_EN = Title_Sec_EN;
	    }

}
