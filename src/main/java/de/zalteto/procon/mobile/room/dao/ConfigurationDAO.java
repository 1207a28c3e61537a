package de.zalteto.procon.mobile.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import de.zalteto.procon.mobile.room.entity.Configuration;

@Dao
public interface ConfigurationDAO {

    /**
     * Returns null when no configuration has this name.
     */
    @Query("SELECT * FROM configurations WHERE name=:name")
    Configuration getConfiguration(String name);

    /**
     * The name is unique, so a row with the same name is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addConfiguration(Configuration configuration);

    @Update
    void updateConfiguration(Configuration configuration);

    @Query("DELETE FROM configurations WHERE name=:name")
    void deleteConfigurationByName(String name);
}
