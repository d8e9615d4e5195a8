/*
 * Holds one row linking a director to a movie: a Long id plus three Integer values for director
 * id, movie id and director rank, all reached through plain getters and setters with no checks.
 */
package com.evneza.FF_pack;

public class TABLE_Directors_On_Movies {

    private Long id;
    private Integer Director_Id;
    private Integer Movie_Id;
    private Integer Director_Rank;

    public TABLE_Directors_On_Movies() {
    }

    public TABLE_Directors_On_Movies(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned in declaration order; Director_Id and Movie_Id are both Integer, so
     * swapping them compiles and is stored without complaint.
     */
    public TABLE_Directors_On_Movies(Long id, Integer Director_Id, Integer Movie_Id, Integer Director_Rank) {
        this.id = id;
        this.Director_Id = Director_Id;
        this.Movie_Id = Movie_Id;
        this.Director_Rank = Director_Rank;
    }
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getDirector_Id() {
        return Director_Id;
    }

    public void setDirector_Id(Integer Director_Id) {
        this.Director_Id = Director_Id;
    }

    public Integer getMovie_Id() {
        return Movie_Id;
    }

    public void setMovie_Id(Integer Movie_Id) {
        this.Movie_Id = Movie_Id;
    }

    public Integer getDirector_Rank() {
        return Director_Rank;
    }

    public void setDirector_Rank(Integer Director_Rank) {
        this.Director_Rank = Director_Rank;
    }

    
}
