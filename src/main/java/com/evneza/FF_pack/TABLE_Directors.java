/*
 * Plain data holder for one director row. It keeps an id, a photo string, parallel _EL and _EN
 * groups of name, filmography and biography, a _NRML variant of the _EL name, and a nullable image
 * key. It has no session or DAO link of its own. TABLE_DirectorsDao builds instances from cursor
 * rows through the full constructor or the setters, and reads them back through the getters when
 * binding statements.
 */
package com.evneza.FF_pack;

/**
 * Entity mapped to table TABLE__DIRECTORS.
 */
public class TABLE_Directors {

    /**
     * Null until the row is inserted. A null id is left unbound, so the database assigns one, and
     * TABLE_DirectorsDao.updateKeyAfterInsert then writes that new row id here.
     */
    private Long id;
    private String Director_Photo;
    private String Director_Name_EL;
    private String Director_Name_EL_NRML;
    private String Director_Filmography_EL;
    private String Director_Biography_EL;
    private String Director_Name_EN;
    private String Director_Filmography_EN;
    private String Director_Biography_EN;
    /**
     * A boxed Long, so a NULL in DIRECTOR_IMAGE_ID reads back as null rather than 0.
     */
    private Long DirectorImageID;

    /**
     * Leaves every field null, and the DAO stores each null field as SQL NULL in its column.
     */
    public TABLE_Directors() {
    }

    public TABLE_Directors(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column indices 0 to 9 that TABLE_DirectorsDao.readEntity
     * passes, so reordering these parameters would silently swap same-typed values read from the
     * database.
     */
    public TABLE_Directors(Long id, String Director_Photo, String Director_Name_EL, String Director_Name_EL_NRML, String Director_Filmography_EL, String Director_Biography_EL, String Director_Name_EN, String Director_Filmography_EN, String Director_Biography_EN, Long DirectorImageID) {
        this.id = id;
        this.Director_Photo = Director_Photo;
        this.Director_Name_EL = Director_Name_EL;
        this.Director_Name_EL_NRML = Director_Name_EL_NRML;
        this.Director_Filmography_EL = Director_Filmography_EL;
        this.Director_Biography_EL = Director_Biography_EL;
        this.Director_Name_EN = Director_Name_EN;
        this.Director_Filmography_EN = Director_Filmography_EN;
        this.Director_Biography_EN = Director_Biography_EN;
        this.DirectorImageID = DirectorImageID;
    }

    public Long getId() {
        return id;
    }

    /**
     * The DAO also calls this when reading a row and after an insert, so a value set here can be
     * overwritten by those paths.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getDirector_Photo() {
        return Director_Photo;
    }

    public void setDirector_Photo(String Director_Photo) {
        this.Director_Photo = Director_Photo;
    }

    public String getDirector_Name_EL() {
        return Director_Name_EL;
    }

    public void setDirector_Name_EL(String Director_Name_EL) {
        this.Director_Name_EL = Director_Name_EL;
    }

    public String getDirector_Name_EL_NRML() {
        return Director_Name_EL_NRML;
    }

    public void setDirector_Name_EL_NRML(String Director_Name_EL_NRML) {
        this.Director_Name_EL_NRML = Director_Name_EL_NRML;
    }

    public String getDirector_Filmography_EL() {
        return Director_Filmography_EL;
    }

    public void setDirector_Filmography_EL(String Director_Filmography_EL) {
        this.Director_Filmography_EL = Director_Filmography_EL;
    }

    public String getDirector_Biography_EL() {
        return Director_Biography_EL;
    }

    public void setDirector_Biography_EL(String Director_Biography_EL) {
        this.Director_Biography_EL = Director_Biography_EL;
    }

    public String getDirector_Name_EN() {
        return Director_Name_EN;
    }

    public void setDirector_Name_EN(String Director_Name_EN) {
        this.Director_Name_EN = Director_Name_EN;
    }

    public String getDirector_Filmography_EN() {
        return Director_Filmography_EN;
    }

    public void setDirector_Filmography_EN(String Director_Filmography_EN) {
        this.Director_Filmography_EN = Director_Filmography_EN;
    }

    public String getDirector_Biography_EN() {
        return Director_Biography_EN;
    }

    public void setDirector_Biography_EN(String Director_Biography_EN) {
        this.Director_Biography_EN = Director_Biography_EN;
    }

    public Long getDirectorImageID() {
        return DirectorImageID;
    }

    public void setDirectorImageID(Long DirectorImageID) {
        this.DirectorImageID = DirectorImageID;
    }

}
