/*
 * Keeps the user's saved events in memory as four lists (events, places, activity types and
 * occurrences) and mirrors each list to its own file in the app's private files directory. Each
 * file holds one Java-serialized String, which is the list written as a Gson JSON array. Loading
 * parses that array element by element and appends to the matching list. The constructor either
 * writes the lists out (first launch) or loads all four files in a fixed order. Adding or removing
 * an occurrence changes the affected lists and rewrites the file of each list it changed, with
 * removal cascading from occurrence to event to place and activity type once nothing still refers
 * to them.
 */
package com.obtenex.suspension_trainer.helper;

import android.content.Context;
import android.location.Location;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.comparator.OccurrenceComparator;
import com.obtenex.suspension_trainer.comparator.Sorts;
import com.obtenex.suspension_trainer.exception.MyEventsDataLoadException;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.PlaceWithDistance;
import com.velvotor.webservice.dto.EventListingV2_1Dto.ActivityTypeDto;
import com.velvotor.webservice.dto.EventListingV2_1Dto.EventDto;
import com.velvotor.webservice.dto.EventListingV2_1Dto.EventOccurrenceDto;
import com.velvotor.webservice.dto.EventListingV2_1Dto.PlaceDto;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyEventsHelper
{
    private final Logger mLogger = LoggerFactory.getLogger("c.g.w.helper");

    /**
     * Bare file names resolved against getFilesDir(); each is written by one save method and read
     * by the matching getSaved method, so a rename must change both sides.
     */
    private static final String MY_EVENTS_FILE                  =   "my_events_file";
    private static final String MY_EVENTS_PLACES_FILE           =   "my_events_places_file";
    private static final String MY_EVENTS_ACTIVITY_TYPES_FILE   =   "my_events_activity_types_file";
    private static final String MY_EVENTS_OCCURRENCES_FILE      =   "my_events_occurrences_file";

    /**
     * Used to locate the files directory, to convert place distances and to build the occurrence
     * comparator.
     */
    private final Context mAppContext;

    /**
     * Loads append to these lists without clearing them. Lookups, adds and removes all work on
     * them in place, and the getters hand out these same list objects.
     */
    private List<EventDto>              mMyEventsDto            =   new ArrayList<EventDto>();
    private List<PlaceDto>              mMyEventsPlacesDto      =   new ArrayList<PlaceDto>();
    private List<ActivityTypeDto>       mMyEventsActivityTypesDto = new ArrayList<ActivityTypeDto>();
    private List<EventOccurrenceDto>    mMyEventsOccurrenceDto  =   new ArrayList<EventOccurrenceDto>();


    /**
     * Loading happens here, so the lists are filled, or partly filled after a caught load failure,
     * by the time the constructor returns.
     */
    public MyEventsHelper(Context context, boolean isFirstLaunch)
    {
        mAppContext = context;
        initializeMyEvents(isFirstLaunch);
    }

    /**
     * From the constructor the first-launch branch writes still-empty lists, so each file then
     * holds an empty JSON array and later launches find all four files.
     */
    public void initializeMyEvents(boolean isFirstLaunch)
    {
        if (isFirstLaunch)
        {
            mLogger.info("MyEventsHelper.initializeMyEvents: first launch, so initiate disk files");
            saveMyEvents();
            saveMyEventsPlaces();
            saveMyEventsActivityTypes();
            saveMyEventsOccurrences();
        }
        else
        {
            mLogger.info("MyEventsHelper.initializeMyEvents: not first launch, so loading from disk");
            try
            {
                // The loads run in sequence; an exception from one skips the ones after it, and
                // those lists keep their earlier contents (empty when called from the
                // constructor).
                getSavedMyEvents();
                getSavedMyEventsPlaces();
                getSavedMyEventsActivityTypes();
                getSavedMyEventsOccurrences();

            }
            catch (Exception ex)
            {
                // keep whatever was loaded before the failure
                mLogger.error("MyEventsHelper.initializeMyEvents: loading from disk failed", ex);
            }
        }
    }

    /**
     * Reads the single object in the file, casts it to String, parses it as a JSON array and
     * appends one EventDto per element. A missing or unreadable file raises an IOException, which
     * is wrapped in MyEventsDataLoadException.
     */
    private void getSavedMyEvents()
    {
        FileInputStream myEventsFis = null;
        try
        {
            File myEventsFile = new File(mAppContext.getFilesDir(), MY_EVENTS_FILE);
            myEventsFis = new FileInputStream(myEventsFile);
            ObjectInputStream myEventsIn = new ObjectInputStream(myEventsFis);
            JsonParser parser = new JsonParser();
            // A stored object that is not a String gives a ClassCastException, and JSON that is
            // not an array gives an IllegalStateException. Neither is wrapped here; both reach the
            // catch in initializeMyEvents.
            JsonArray jArray = parser.parse((String)myEventsIn.readObject()).getAsJsonArray();
            Gson gson = new Gson();
            for (JsonElement obj : jArray)
            {
                EventDto e = gson.fromJson( obj , EventDto.class);
                mMyEventsDto.add(e);
            }
            // These closes run only on success; the finally block closes the file stream again
            // quietly, covering paths where an exception skipped them.
            myEventsFis.close();
            myEventsIn.close();
            mLogger.debug("MyEventsHelper.getSavedMyEvents: finished loading My Events data from disk");
        }
        catch (ClassNotFoundException ex)
        {
            throw new MyEventsDataLoadException(ex);
        }
        catch (IOException ex)
        {
            System.out.println(ex.toString());
            throw new MyEventsDataLoadException(ex);
        }
        finally
        {
            Utils.closeQuietly(myEventsFis);
        }
    }

    /**
     * Same file format as the events file, but each element is read as a PlaceWithDistance so a
     * distance from the last stored user location can be attached.
     */
    private void getSavedMyEventsPlaces()
    {
        FileInputStream myEventsPlacesFis = null;
        try
        {
            File myEventsPlacesFile = new File(mAppContext.getFilesDir(), MY_EVENTS_PLACES_FILE);
            myEventsPlacesFis = new FileInputStream(myEventsPlacesFile);
            ObjectInputStream myEventsPlacesIn = new ObjectInputStream(myEventsPlacesFis);
            JsonParser parser = new JsonParser();
            JsonArray jArray = parser.parse((String)myEventsPlacesIn.readObject()).getAsJsonArray();
            Gson gson = new Gson();
            float coord_distance_meters = 0.0f;
            PlaceWithDistance p = null;
            // Distances are computed only when a location is stored. Without one, places load
            // with whatever distance fields their JSON holds.
            LocationHelper.UserLocation l = F7Manager.PrefsHelper.getLastLocation();
            if (F7Manager.PrefsHelper.hasLastLocation())
            {
                // The provider strings are only labels; distanceTo uses just the latitude and
                // longitude set here.
                Location locUser = new Location("User");
                locUser.setLatitude(l.getLatitude());
                locUser.setLongitude(l.getLongitude());
                // One Location is reused for every place; its coordinates are overwritten on each
                // pass before distanceTo reads them.
                Location locPlace = new Location("Event");
                for (JsonElement obj : jArray)
                {
                    p = gson.fromJson( obj , PlaceWithDistance.class);
                    // floatValue narrows each coordinate to float precision before the distance is
                    // computed.
                    locPlace.setLongitude(p.getLocation().getLongitude().floatValue());
                    locPlace.setLatitude(p.getLocation().getLatitude().floatValue());
                    // Location.distanceTo returns meters; that value is stored as is and also
                    // passed through PlaceHelper.metersToMiles, and both go into a new object from
                    // PlaceHelper.createPlaceWithDistance.
                    coord_distance_meters = locUser.distanceTo(locPlace);
                    mMyEventsPlacesDto.add(PlaceHelper.createPlaceWithDistance(p, PlaceHelper.metersToMiles(mAppContext, coord_distance_meters), coord_distance_meters));
                }
            }
            else
            {
                for (JsonElement obj : jArray)
                {
                    p = gson.fromJson( obj , PlaceWithDistance.class);
                    mMyEventsPlacesDto.add(p);

                }
            }
            myEventsPlacesFis.close();
            myEventsPlacesIn.close();
            mLogger.debug("MyEventsHelper.getSavedMyEventsPlaces: finished loading My Events Places data from disk");
        }
        catch (ClassNotFoundException ex)
        {
            throw new MyEventsDataLoadException(ex);
        }
        catch (IOException ex)
        {
            System.out.println(ex.toString());
            throw new MyEventsDataLoadException(ex);
        }
        finally
        {
            Utils.closeQuietly(myEventsPlacesFis);
        }
    }

    /**
     * Loads activity types with the same read, parse and append steps and the same wrapping of
     * IOException and ClassNotFoundException.
     */
    private void getSavedMyEventsActivityTypes()
    {
        FileInputStream myEventsFis = null;
        try
        {
            File myEventsFile = new File(mAppContext.getFilesDir(), MY_EVENTS_ACTIVITY_TYPES_FILE);
            myEventsFis = new FileInputStream(myEventsFile);
            ObjectInputStream myEventsIn = new ObjectInputStream(myEventsFis);
            JsonParser parser = new JsonParser();
            JsonArray jArray = parser.parse((String)myEventsIn.readObject()).getAsJsonArray();
            Gson gson = new Gson();
            for (JsonElement obj : jArray)
            {
                ActivityTypeDto at = gson.fromJson( obj , ActivityTypeDto.class);
                mMyEventsActivityTypesDto.add(at);
            }
            myEventsFis.close();
            myEventsIn.close();
            mLogger.debug("MyEventsHelper.getSavedMyActivityTypesEvents: finished loading My Events data from disk");
        }
        catch (ClassNotFoundException ex)
        {
            throw new MyEventsDataLoadException(ex);
        }
        catch (IOException ex)
        {
            System.out.println(ex.toString());
            throw new MyEventsDataLoadException(ex);
        }
        finally
        {
            Utils.closeQuietly(myEventsFis);
        }
    }

    /**
     * Loads occurrences the same way; getEvents, isEventUsed and removeEventFromMyEvents all work
     * on the list filled here.
     */
    private void getSavedMyEventsOccurrences()
    {
        FileInputStream myEventsFis = null;
        try
        {
            File myEventsFile = new File(mAppContext.getFilesDir(), MY_EVENTS_OCCURRENCES_FILE);
            myEventsFis = new FileInputStream(myEventsFile);
            ObjectInputStream myEventsIn = new ObjectInputStream(myEventsFis);
            JsonParser parser = new JsonParser();
            JsonArray jArray = parser.parse((String)myEventsIn.readObject()).getAsJsonArray();
            Gson gson = new Gson();
            for (JsonElement obj : jArray)
            {
                EventOccurrenceDto eo = gson.fromJson( obj , EventOccurrenceDto.class);
                mMyEventsOccurrenceDto.add(eo);
            }
            myEventsFis.close();
            myEventsIn.close();
            mLogger.debug("MyEventsHelper.getSavedMyActivityTypesEvents: finished loading My Events data from disk");
        }
        catch (ClassNotFoundException ex)
        {
            throw new MyEventsDataLoadException(ex);
        }
        catch (IOException ex)
        {
            System.out.println(ex.toString());
            throw new MyEventsDataLoadException(ex);
        }
        finally
        {
            Utils.closeQuietly(myEventsFis);
        }
    }

    /**
     * Writes the whole events list as one JSON String object, replacing the file's previous
     * contents. An IOException is only printed, so callers carry on with the in-memory list
     * whether or not the write succeeded.
     */
    public void saveMyEvents()
    {
        FileOutputStream myEventsFos = null;
        try
        {
            File myEventsFile = new File(mAppContext.getFilesDir(), MY_EVENTS_FILE);
            myEventsFos = new FileOutputStream(myEventsFile);
            ObjectOutputStream myEventsOuts = new ObjectOutputStream(myEventsFos);
            // One String holding a JSON array is exactly what getSavedMyEvents casts and parses
            // back.
            myEventsOuts.writeObject(new Gson().toJson(mMyEventsDto));
            myEventsOuts.flush();
            myEventsOuts.close();
        }
        catch (IOException ex)
        {
            System.out.println(ex.toString());
        }
        finally
        {
            Utils.closeQuietly(myEventsFos);
        }
    }

    /**
     * Same write pattern for the places list, which after a load with a stored location holds
     * PlaceWithDistance objects.
     */
    public void saveMyEventsPlaces()
    {
        FileOutputStream EventHubsFos = null;
        try
        {
            File EventHubsFile = new File(mAppContext.getFilesDir(),MY_EVENTS_PLACES_FILE);
            EventHubsFos = new FileOutputStream(EventHubsFile);
            ObjectOutputStream EventHubsOuts = new ObjectOutputStream(EventHubsFos);
            EventHubsOuts.writeObject(new Gson().toJson(mMyEventsPlacesDto));
            EventHubsOuts.flush();
            EventHubsOuts.close();
        }
        catch (IOException ex)
        {
            System.out.println(ex.toString());
        }
        finally
        {
            Utils.closeQuietly(EventHubsFos);
        }
    }

    /**
     * Same write pattern for activity types; an IOException is printed and not passed on.
     */
    public void saveMyEventsActivityTypes()
    {
        FileOutputStream myEventsFos = null;
        try
        {
            File myEventsFile = new File(mAppContext.getFilesDir(), MY_EVENTS_ACTIVITY_TYPES_FILE);
            myEventsFos = new FileOutputStream(myEventsFile);
            ObjectOutputStream myEventsOuts = new ObjectOutputStream(myEventsFos);
            myEventsOuts.writeObject(new Gson().toJson(mMyEventsActivityTypesDto));
            myEventsOuts.flush();
            myEventsOuts.close();
        }
        catch (IOException ex)
        {
            System.out.println(ex.toString());
        }
        finally
        {
            Utils.closeQuietly(myEventsFos);
        }
    }

    /**
     * Same write pattern for occurrences; called after every change to that list.
     */
    public void saveMyEventsOccurrences()
    {
        FileOutputStream myEventsFos = null;
        try
        {
            File myEventsFile = new File(mAppContext.getFilesDir(), MY_EVENTS_OCCURRENCES_FILE);
            myEventsFos = new FileOutputStream(myEventsFile);
            ObjectOutputStream myEventsOuts = new ObjectOutputStream(myEventsFos);
            myEventsOuts.writeObject(new Gson().toJson(mMyEventsOccurrenceDto));
            myEventsOuts.flush();
            myEventsOuts.close();
        }
        catch (IOException ex)
        {
            System.out.println(ex.toString());
        }
        finally
        {
            Utils.closeQuietly(myEventsFos);
        }
    }


    /**
     * The occurrence is appended with no duplicate check, and its file is rewritten before the
     * place is touched, so a null place, activity type or event throws only after the occurrence
     * is already saved. Each of the other three is added and saved only when no held item has its
     * selfRef. Example: a second occurrence of an event already held grows only the occurrences
     * list and rewrites only that file.
     */
    public void addEventToMyEvents(EventDto event, EventOccurrenceDto occurrence, PlaceDto place, ActivityTypeDto activityType)
    {
        mMyEventsOccurrenceDto.add(occurrence);
        saveMyEventsOccurrences();

        if (findPlace(place.getSelfRef()) < 0)
        {
            mMyEventsPlacesDto.add(place);
            saveMyEventsPlaces();
        }

        if (findActivityTypes(activityType.getSelfRef()) < 0)
        {
            mMyEventsActivityTypesDto.add(activityType);
            saveMyEventsActivityTypes();
        }

        if (findEvent(event.getSelfRef()) < 0)
        {
            mMyEventsDto.add(event);
            saveMyEvents();
        }
    }

    /**
     * The occurrence is matched by selfRef, not by identity. The event it refers to is removed
     * once no other held occurrence refers to it.
     */
    public void removeEventFromMyEvents(EventOccurrenceDto occurrence)
    {
        // When no held occurrence matches, nothing is removed, but the event cleanup below still
        // runs.
        int index = findOccurrence(occurrence);
        if (index >= 0)
        {
            mMyEventsOccurrenceDto.remove(index);
            saveMyEventsOccurrences();
        }

        // The event is looked up by the occurrence's eventRef whether or not the occurrence was
        // found.
        EventDto e = retrieveEvent(occurrence.getEventRef());

        // isEventUsed scans the occurrences left after the removal. Example: an event with two
        // held occurrences keeps one after the first removal, so the event stays and only the
        // debug line is logged.
        if (e != null && !isEventUsed(e.getSelfRef()))
        {
            // The event is removed before the place and activity type checks, so isPlaceUsed and
            // isActivityTypeUsed no longer count it.
            mMyEventsDto.remove(mMyEventsDto.indexOf(e));
            saveMyEvents();
            if (!isPlaceUsed(e.getPlaceRef()))
            {
                removePlaceFromPlaces(e.getPlaceRef());
            }
            if (!isActivityTypeUsed(e.getActivityTypeRef()))
            {
                removeActivityTypeFromActivityTypes(e.getActivityTypeRef());
            }
        }
        else
        {
            mLogger.debug("MyEventsHelper.removeEventFromMyEvents: Event not found or still attended");
        }

    }

    /**
     * Removes the held place with this selfRef and rewrites the places file; a missing place is
     * only logged.
     */
    private void removePlaceFromPlaces(String placeRef)
    {
        int index = findPlace(placeRef);

        if (index >= 0)
        {
            mMyEventsPlacesDto.remove(index);
            saveMyEventsPlaces();
        }
        else
        {
            mLogger.debug("MyEventsHelper.removePlaceFromPlaces: Place not found");
        }
    }

    /**
     * Removes the held activity type with this selfRef and rewrites its file; a missing one is
     * only logged.
     */
    private void removeActivityTypeFromActivityTypes(String activityTypeRef)
    {
        int index = findActivityTypes(activityTypeRef);

        if (index >= 0)
        {
            mMyEventsActivityTypesDto.remove(index);
            saveMyEventsActivityTypes();
        }
        else
        {
            mLogger.debug("MyEventsHelper.removeActivityTypeFromActivityTypes: Activity Type not found");
        }
    }

    /**
     * Turns the element EventHelper.findPlace picks into its position via indexOf; callers treat a
     * negative result as "not held".
     */
    private int findPlace(String placeRef)
    {
        PlaceDto p = EventHelper.findPlace(mMyEventsPlacesDto, placeRef);
        return mMyEventsPlacesDto.indexOf(p);
    }

    private int findActivityTypes(String activityTypeRef)
    {
        ActivityTypeDto at = EventHelper.findActivityType(mMyEventsActivityTypesDto, activityTypeRef);
        return mMyEventsActivityTypesDto.indexOf(at);
    }

    /**
     * Linear scan of the held occurrences; true as soon as one refers to eventRef.
     */
    private boolean isEventUsed(String eventRef)
    {
        for (EventOccurrenceDto eo : mMyEventsOccurrenceDto)
        {
            if (eo.getEventRef().equals(eventRef))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans the held events for one at this place; called after the removed event has left the
     * list.
     */
    private boolean isPlaceUsed(String placeRef)
    {
        for (EventDto e : mMyEventsDto)
        {
            if (e.getPlaceRef().equals(placeRef))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans the held events for one of this activity type; same ordering need as isPlaceUsed.
     */
    private boolean isActivityTypeUsed(String activityTypeRef)
    {
        for (EventDto e : mMyEventsDto)
        {
            if (e.getActivityTypeRef().equals(activityTypeRef))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * An event counts as attended when an event with the same selfRef is held, matched by selfRef
     * rather than by identity.
     */
    public boolean isAttended(EventDto event)
    {
        return hasEvent(event);
    }

    private boolean hasEvent(EventDto event)
    {
        return (findEvent(event.getSelfRef()) >= 0);
    }

    private int findEvent(String eventSelfRef)
    {
        EventDto e = EventHelper.findEvent(mMyEventsDto, eventSelfRef);
        return mMyEventsDto.indexOf(e);
    }

    private int findOccurrence(EventOccurrenceDto occurrence)
    {
        EventOccurrenceDto eo = EventHelper.findOccurrence(mMyEventsOccurrenceDto, occurrence.getSelfRef());
        return mMyEventsOccurrenceDto.indexOf(eo);
    }

    /**
     * Filters on the occurrence's end date-time, parsed with the occurrence_datetime_format
     * resource and compared with the current time. An end exactly equal to now falls in neither
     * list, since after and before are both false. The result is a new list, so sorting it by
     * start leaves the held list's order unchanged.
     */
    public List<EventOccurrenceDto> getEvents(Context context, boolean upcoming)
    {
        List<EventOccurrenceDto> events = new ArrayList<EventOccurrenceDto>();

        Date today = new Date();

        if (upcoming)
        {
            for (EventOccurrenceDto eo : mMyEventsOccurrenceDto)
            {
                Date eventStart = DateHelper.formatString(context, eo.getEnd().getDateTime(), R.string.occurrence_datetime_format);
                if (eventStart.after(today))
                {
                    events.add(eo);
                }
            }
        }
        else
        {
            for (EventOccurrenceDto eo : mMyEventsOccurrenceDto)
            {
                Date eventStart = DateHelper.formatString(context, eo.getEnd().getDateTime(), R.string.occurrence_datetime_format);
                if (eventStart.before(today))
                {
                    events.add(eo);
                }
            }
        }
        Collections.sort(events, new OccurrenceComparator(mAppContext, Sorts.OCCURRENCE_START));
        return events;
    }

    /**
     * Returns the held list itself; changes made through it are not written to disk until
     * saveMyEventsPlaces runs.
     */
    public List<PlaceDto> getPlaces()
    {
        return mMyEventsPlacesDto;
    }

    public List<EventDto> getEvents()
    {
        return mMyEventsDto;
    }

    public List<ActivityTypeDto> getActivityTypes()
    {
        return mMyEventsActivityTypesDto;
    }

    /**
     * Looks up the held event by selfRef through EventHelper; removeEventFromMyEvents relies on
     * this to find the event an occurrence refers to.
     */
    public EventDto retrieveEvent(String eventSelfRef)
    {
        return EventHelper.findEvent(mMyEventsDto, eventSelfRef);
    }

    /**
     * Same lookup by selfRef over the held places.
     */
    public PlaceDto retrievePlace(String placeSelfRef)
    {
        return EventHelper.findPlace(mMyEventsPlacesDto, placeSelfRef);
    }

    /**
     * Same lookup by selfRef over the held activity types.
     */
    public ActivityTypeDto retrieveActivityType(String activityTypeSelfRef)
    {
        return EventHelper.findActivityType(mMyEventsActivityTypesDto, activityTypeSelfRef);
    }

    /**
     * Same lookup by selfRef over the held occurrences.
     */
    public EventOccurrenceDto retrieveOccurrence(String occurrenceSelfRef)
    {
        return EventHelper.findOccurrence(mMyEventsOccurrenceDto, occurrenceSelfRef);
    }

}
