/*
 * Builds a greenDAO schema for the app's local database and writes the generated entity and DAO
 * classes into the source tree. main creates one Schema, has each add method register its entities
 * on it, then calls generateAll once, so every entity must be added before that call. Movies,
 * screenings, venues, rooms and comments are built in one method because the relations between
 * them need the Entity objects created there. Directors, sections and images are standalone
 * tables, and the two link tables hold bare int id columns with no declared relations.
 */
package com.evneza.DbGenarator;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Property;
import de.greenrobot.daogenerator.Schema;

public class DbGenerator {
    /**
     * Runs as a plain Java program, and the output path is relative, so it must be started from
     * the directory that contains src/main/java.
     */
    public static void main(String args[]) throws Exception {
        // The version number and target package end up in the generated code; Android's open
        // helper upgrades only when the version rises, so changing entities needs a higher number
        // here.
        Schema schema = new Schema(1, "com.evneza.FF_pack");
        addMovieAndRelations(schema);
        addDirector(schema);
        addDirectorsOnMovies(schema);
        addSections(schema);
        addSectionsOnMovies(schema);
        // No method here uses another's entities, so this order affects only the order of
        // generation.
        addImages(schema);
        //generates the DAO sources into the app module
        new DaoGenerator().generateAll(schema, "src/main/java/");
    }

    /**
     * Creates the movie table and the tables tied to it by foreign keys: screenings point to
     * movies and rooms, rooms to venues and comments to movies.
     */
    private static void addMovieAndRelations(Schema schema) {
//main table of movies
        Entity Table_Movie = schema.addEntity("TABLE_Movies");
        // Main-table ids are primary keys without autoincrement, so a row keeps any id given on
        // insert, which lets other rows refer to those ids.
        Table_Movie.addIdProperty().primaryKey();
        Table_Movie.addStringProperty("Movie_Duration");
        Table_Movie.addStringProperty("Movie_Photo");
        Table_Movie.addStringProperty("Movie_Prod_Year");

        // Translated text comes in _EL and _EN column pairs, so adding a translated field means
        // adding both columns.
        Table_Movie.addStringProperty("Title_Mov_EL");
        Table_Movie.addStringProperty("Title_Mov_EL_NRL"); //Normalized Greek
        Table_Movie.addStringProperty("Description_EL");
        Table_Movie.addStringProperty("Script_EL");
        Table_Movie.addStringProperty("Photographer_EL");
        Table_Movie.addStringProperty("Montage_EL");
        Table_Movie.addStringProperty("Sound_EL");
        Table_Movie.addStringProperty("Movie_Url_EL");
        Table_Movie.addStringProperty("Sets_EL");
        Table_Movie.addStringProperty("Costumes_EL");
        Table_Movie.addStringProperty("Music_EL");
        Table_Movie.addStringProperty("Actors_EL");
        Table_Movie.addStringProperty("Producer_EL");
        Table_Movie.addStringProperty("Production_EL");
        Table_Movie.addStringProperty("Type_EL");  //Genre
        Table_Movie.addStringProperty("ProductionCountry_EL");
        Table_Movie.addStringProperty("MakeUp_EL");
        Table_Movie.addStringProperty("Choreography_EL");
        Table_Movie.addStringProperty("CoProduction_EL");
        Table_Movie.addStringProperty("CoProducers_EL");
        Table_Movie.addStringProperty("ArtDirection_EL");
        Table_Movie.addStringProperty("ProductionDesign_EL");
        Table_Movie.addStringProperty("WorldSales_EL");
        Table_Movie.addStringProperty("Distribution_EL");
        Table_Movie.addStringProperty("General_EL");
        Table_Movie.addStringProperty("Title_Mov_EN");
        Table_Movie.addStringProperty("Description_EN");
        Table_Movie.addStringProperty("Script_EN");
        Table_Movie.addStringProperty("Photographer_EN");
        Table_Movie.addStringProperty("Montage_EN");
        Table_Movie.addStringProperty("Sound_EN");
        Table_Movie.addStringProperty("Sets_EN");
        Table_Movie.addStringProperty("Movie_Url_EN");
        Table_Movie.addStringProperty("Costumes_EN");
        Table_Movie.addStringProperty("Music_EN");
        Table_Movie.addStringProperty("Actors_EN");
        Table_Movie.addStringProperty("Producer_EN");
        Table_Movie.addStringProperty("Production_EN");
        Table_Movie.addStringProperty("Type_EN");
        Table_Movie.addStringProperty("ProductionCountry_EN");
        Table_Movie.addStringProperty("MakeUp_EN");
        Table_Movie.addStringProperty("ProductionDesign_EN");
        Table_Movie.addStringProperty("Choreography_EN");
        Table_Movie.addStringProperty("CoProduction_EN");
        Table_Movie.addStringProperty("CoProducers_EN");
        Table_Movie.addStringProperty("ArtDirection_EN");
        Table_Movie.addStringProperty("WorldSales_EN");
        Table_Movie.addStringProperty("Distribution_EN");
        Table_Movie.addStringProperty("MovieTrailer");
        Table_Movie.addStringProperty("General_EN");

        // Rank and rating are typed columns, but the comment count and the user's rating are
        // stored as strings.
        Table_Movie.addIntProperty("Movie_Rank");
        Table_Movie.addStringProperty("Num_of_cmts");

        Table_Movie.addStringProperty("RatingSTR_EN");
        Table_Movie.addStringProperty("RatingSTR_EL");
        Table_Movie.addFloatProperty("MovieRating");
        // MovieImageID is a bare long column with no declared relation to TABLE_Images, so any
        // lookup by it is done with a query.
        Table_Movie.addLongProperty("MovieImageID");
        Table_Movie.addStringProperty("UserMovieComment");
        Table_Movie.addStringProperty("UserMovieRating");
        Table_Movie.addLongProperty("ObjectFacebbokId");

//table of screenings
        Entity Table_Screenings = schema.addEntity("TABLE_Screenings");

        Table_Screenings.addIdProperty().primaryKey();
        Table_Screenings.addStringProperty("Slot");
        Table_Screenings.addStringProperty("Screening_Date");
        Table_Screenings.addIntProperty("Screening_Hour");
        Table_Screenings.addLongProperty("Screening_Timestamp");
        Table_Screenings.addBooleanProperty("isFavorited");
        Table_Screenings.addIntProperty("ScrenningRanking");

        // Room_id is captured here but linked only after TABLE_Rooms exists further down; without
        // notNull, a screening may have no room.
        Property RoomID = Table_Screenings.addLongProperty("Room_id").getProperty();
        // notNull makes Movie_id a required column, so every screening must name a movie.
        Property MovieID = Table_Screenings.addLongProperty("Movie_id").notNull().getProperty();
        // toOne gives the generated screening entity an accessor for its movie, resolved through
        // Movie_id.
        Table_Screenings.addToOne(Table_Movie, MovieID);
        // toMany on the same property gives the movie entity a list named MovieScreenings.
        Table_Movie.addToMany(Table_Screenings, MovieID).setName("MovieScreenings");

// Add a new entity: Venues
        Entity Table_Venues = schema.addEntity("TABLE_Venues");
        Table_Venues.addIdProperty().primaryKey();
        Table_Venues.addStringProperty("VenueName_EL");
        Table_Venues.addStringProperty("VenueName_EL_NRML");
        Table_Venues.addStringProperty("VenueName_EN");
        Table_Venues.addDoubleProperty("Venue_Longitude");
        Table_Venues.addDoubleProperty("Venue_Latitude");
        Table_Venues.addStringProperty("City");

        Table_Venues.addStringProperty("BeaconId");

        Entity Table_Rooms = schema.addEntity("TABLE_Rooms");
        Table_Rooms.addIdProperty().primaryKey();
        Table_Rooms.addStringProperty("Room_Name_EL");
        Table_Rooms.addStringProperty("Room_Name_EN");

        // VenueID is required, so every room belongs to a venue; the toOne/toMany pair gives each
        // room its venue and each venue a VenueRooms list.
        Property VenueId = Table_Rooms.addLongProperty("VenueID").notNull().getProperty();
        Table_Rooms.addToOne(Table_Venues, VenueId);
        Table_Venues.addToMany(Table_Rooms, VenueId).setName("VenueRooms");
        //Room and SCrs relation
        Table_Screenings.addToOne(Table_Rooms, RoomID);
        // Completes the link started with RoomID: screenings gain their room and rooms gain a
        // RoomToScreenings list.
        Table_Rooms.addToMany(Table_Screenings, RoomID).setName("RoomToScreenings");


        Entity Table_Comments = schema.addEntity("TABLE_Comments");
        Table_Comments.addIdProperty().primaryKey();
        Table_Comments.addStringProperty("Comment_Text");
        Table_Comments.addStringProperty("Comment_NickName");
        Table_Comments.addDoubleProperty("Rating");
        Table_Comments.addDateProperty("Comment_Timestamp");
        Property Movie_cID = Table_Comments.addLongProperty("cMovie_id").notNull().getProperty();

        // Only the comment-to-movie side is declared, so the movie entity has no generated list of
        // comments, and they must be queried by cMovie_id.
        Table_Comments.addToOne(Table_Movie, Movie_cID);

    }

    /**
     * Directors stand alone; their ties to movies live only in TABLE_Directors_On_Movies.
     */
    private static void addDirector(Schema schema) {


        Entity Table_Director = schema.addEntity("TABLE_Directors");

        Table_Director.addIdProperty().primaryKey();
        Table_Director.addStringProperty("Director_Photo");
        Table_Director.addStringProperty("Director_Name_EL");
        Table_Director.addStringProperty("Director_Name_EL_NRML");
        Table_Director.addStringProperty("Director_Filmography_EL");
        Table_Director.addStringProperty("Director_Biography_EL");
        Table_Director.addStringProperty("Director_Name_EN");
        Table_Director.addStringProperty("Director_Filmography_EN");
        Table_Director.addStringProperty("Director_Biography_EN");
        // DirectorImageID, like MovieImageID, is a bare long with no declared relation.
        Table_Director.addLongProperty("DirectorImageID");

    }
    // this relation table tells us which directors are on which movies
    private static void addDirectorsOnMovies(Schema schema) {
        Entity Table_Directors_On_Movies = schema.addEntity("TABLE_Directors_On_Movies");
        // Link rows get an autoincrement id because they carry no id of their own.
        Table_Directors_On_Movies.addIdProperty().autoincrement();
        // Director_Id and Movie_Id are plain int columns with no toOne or toMany, so the generated
        // DAOs offer no getters across this link.
        Table_Directors_On_Movies.addIntProperty("Director_Id");
        Table_Directors_On_Movies.addIntProperty("Movie_Id");
        Table_Directors_On_Movies.addIntProperty("Director_Rank");
    }

    private static void addSections(Schema schema) {

        Entity Table_Sections = schema.addEntity("TABLE_Sections");
        Table_Sections.addIdProperty().primaryKey();
        // ParentId is a plain int with no self-relation declared, so any walk from a section to
        // its parent uses queries.
        Table_Sections.addIntProperty("ParentId");
        Table_Sections.addStringProperty("Title_Sec_EL");
        Table_Sections.addStringProperty("Title_Sec_EN");


    }


    private static void addSectionsOnMovies(Schema schema) {
        Entity Table_Sections_On_Movies = schema.addEntity("TABLE_Sections_On_Movies");
        // Same shape as the director link table: an autoincrement id and two int id columns with
        // no declared relations.
        Table_Sections_On_Movies.addIdProperty().autoincrement();
        Table_Sections_On_Movies.addIntProperty("Section_Id");
        Table_Sections_On_Movies.addIntProperty("Movie_Id");
    }


    private static void addImages(Schema schema) {
        Entity Table_Images = schema.addEntity("TABLE_Images");
        // addIdProperty already makes the id the primary key, so SQLite assigns a value when none
        // is given on insert.
        Table_Images.addIdProperty();
        // Image bytes go in a byte-array column, which SQLite stores as a blob.
        Table_Images.addByteArrayProperty("ImageData");
    }

}
