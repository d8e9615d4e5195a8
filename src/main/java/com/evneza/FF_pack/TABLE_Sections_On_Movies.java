/*
 * Plain holder for one link between a section id and a movie id, each a nullable Integer, under
 * its own Long id. It has no DAO session and no relation loading; its values change only through
 * the constructors and setters.
 */
package com.evneza.FF_pack;

public class TABLE_Sections_On_Movies {
	 private Long id;
	    private Integer Section_Id;
	    private Integer  Movie_Id;

	    public TABLE_Sections_On_Movies() {
	    }

	    public TABLE_Sections_On_Movies(Long id) {
	        this.id = id;
	    }

	    public TABLE_Sections_On_Movies(Long id,  Integer Section_Id, Integer Movie_Id) {
	        this.id = id;
	        this.Section_Id = Section_Id;
	        this.Movie_Id = Movie_Id;
	    }

	    public Long getId() {
	        return id;
	    }

	    public void setId(Long id) {
	        this.id = id;
	    }

	    public Integer getSection_Id() {
	        return Section_Id;
	    }

	    public void setSection_Id(Integer Section_Id) {
	        this.Section_Id = Section_Id;
	    }

	    public Integer getMovie_Id() {
	        return Movie_Id;
	    }

	    public void setMovie_Id(Integer Movie_Id) {
	        this.Movie_Id = Movie_Id;
	    }

}
