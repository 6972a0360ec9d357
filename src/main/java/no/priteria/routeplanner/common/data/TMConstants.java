package no.priteria.routeplanner.common.data;

/**
 * Defines commonly used constants used by TM API parsers.
 */

public final class TMConstants {

    /**
     * Many keys share short names, e.g. "d" is departure date, description, distance and note
     * text; which one is meant depends on the element being parsed.
     */
    public static final String ITEM = "i";
    public static final String RESULT = "result";
    public static final String TRIPS = "trips";
    public static final String TRIP = "trip";

    public static final String BASE_X = "basex";
    public static final String BASE_Y = "basey";
    public static final String BASE_ZOOM = "basezoom";

    /** Footnotes for from node */
    public static final String FROM_FOOTNOTES = "fnt";
    /** Footnotes for to node */
    public static final String TO_FOOTNOTES = "tnt";
    /** trip point type */
    public static final String POINT_TYPE = "pt";
    /** start point */
    public static final int POINT_TYPE_START = 1;
    /** change point */
    public static final int POINT_TYPE_CHANGE = 2;
    /** end point */
    public static final int POINT_TYPE_END = 3;
    /** stop point */
    public static final int POINT_TYPE_STOP = 4;
    /** unknown point */
    public static final int POINT_TYPE_UNKNOWN = 0;

    /** Constants for Legs */
    public static final String LEGS = "legs";
    /**
     * Attribute keys are case-sensitive; only element names are compared ignoring case in the
     * handlers.
     */
    public static final String DURATION_IN_MINUTES = "duration";
    /** Points of traffic */
    public static final String STAGES = "stages";
    public static final String VEHICLE_TYPE_NAME = "tn";
    
    /** flag for monitored data */
    public static final String MONITORED = "monitored";

    /** deviations */
    public static final String DEVIATION = "situation";

    /** name */
    public static final String LOCATION_NAME = "n";
    /** name of the to location */
    public static final String LOCATION_NAME_TO = "n2";
    /** max date */
    public static final String MAX_DATE = "maxdate";
    /** min date */
    public static final String MIN_DATE = "mindate";
    /** house number */
    public static final String HOUSE_NUMBER = "hnr";
    /** location id */
    public static final String LOCATION_ID = "v";
    /** id of the to location */
    public static final String LOCATION_ID_TO = "v2";


    /**
     * Notes
     */
    public static final String NOTES = "notes";
    public static final String NOTE = "note";
    public static final String NOTE_TYPE = "st";
    public static final String NOTE_TEXT = "d";

    public static final String FROM_NOTES = "fromnotes";
    public static final String TO_NOTES = "tonotes";
    /** Location for address */
    public static final String ADDRESS = "address";
    /** Location for full name */
    public static final String FULL_LOCATION_NAME = "fn";
    /** Transport icon */
    public static final String ICON = "tp";
    /** Transport type walking */
    public static final String TRANSPORTATION_TYPE_WALK = "Gange";

    /**
     * Same key as ICON and TRAFFIC_TYPE_ICON; the value is also appended to the icon base URLs.
     */
    public static final String TRANSPORT_TYPE = "tp";
    /** Departure date */
    public static final String DEPARTURE_DATE = "d";
    /** Departure date realtime */
    public static final String DEPARTURE_DATE_REALTIME = "d2";
    /** Departure time */
    public static final String DEPARTURE_TIME = "d";
    /** Arrive date */
    public static final String ARRIVAL_DATE = "a";
    /**
     * The "2" suffix marks the realtime version of the scheduled arrival key "a"; "d2" does the
     * same for "d".
     */
    public static final String ARRIVAL_DATE_REALTIME = "a2";

    /**
     * Links realtime feed items to trip points and route points.
     */
    public static final String REALTIME_ID = "updateid";

    public static final String LINE_NUMBER = "l";
    public static final String LINEREF = "lineref";
    public static final String GEOMETRY_ID = "geometryid";
    /** Destination of the specific route */
    public static final String DESTINATION_TEXT = "nd";
    /** Destination arrival time */
    public static final String DESTINATION_ARRIVAL = "destinationarrival";
    /** Departure time of the first leg */
    public static final String ORIGINAL_DEPARTURE = "origindeparture";
    /** Place destination */
    public static final String ROUTEDESTINATION = "nd";
    /** Place route name */
    public static final String ROUTENAME = "l";
    /**
     * Same key as LINE_NUMBER and ROUTENAME; RouteDetailsHandler reads it into both route name and
     * line.
     */
    public static final String LINES = "l";
    /**
     * Same key as LOCATION_ID, FARE_DEP_ID and ZONE_ID.
     */
    public static final String TRAFFIC_TYPE_NAME = "v";

    public static final String TRAFFIC_TYPE_ICON = "tp";
    /** cancellation */
    public static final String CANCELLATION = "cancellation";
    /** Congestion - Excess of people on a specific leg of the route */
    public static final String INCONGESTION = "incongestion";

    /** Geometry */
    public static final String GEOMETRY = "geometry";
    /** Coordinate X */
    public static final String COORDINATE_X = "x";
    /** Coordinate Y */
    public static final String COORDINATE_Y = "y";
    /** Stop Nr */
    public static final String STOP_NR = "stopnr";
    /** Platform */
    public static final String PLATFORM = "platform";

    /** Traffic types */
    public static final String TRAFFIC_TYPES = "traffictypes";

    /** Occupancy */
    public static final String OCCUPANCY = "occupancy";

    /** Travel notes */
    public static final String TRAVEL_NOTES = "travelnote";
    /** Description */
    public static final String DESCRIPTION = "d";

    /**
     * Distance traveled
     */
    public static final String DISTANCE = "d";

    /**
     * Walking distance traveled (in minutes)
     */
    public static final String WALKING_DISTANCE_IN_MINUTES = "m";

    /** Group of stations */
    public static final String GROUP = "group";
    /** Station type */
    public static final String TYPE = "tn";

    /**
     * FARE RELATED CONSTS
     */
    public static final String FARE = "t";
    /** Fare ID */
    public static final String FARE_ID = "priceid";
    /** Fare departure id */
    public static final String FARE_DEP_ID = "v";
    /** Fare departure name */
    public static final String FARE_DEP_NAME = "n";
    /** Fare name */
    public static final String FARE_PRODUCT_NAME = "p";
    /** Fare description */
    public static final String FARE_PRODUCT_DESCRIPTION = "r";
    /** Fare destination id */
    public static final String FARE_ARR_ID = "v2";
    /** Fare destination name */
    public static final String FARE_ARR_NAME = "n2";
    /** Fare product group id */
    public static final String FARE_PRODUCT_GROUP_ID = "cid";
    /** Fare product category */
    public static final String FARE_PRODUCT_CATEGORY = "c";
    /** Fare prices */
    public static final String PRICES = "prices";
    /** Fare products */
    public static final String PRODUCTS = "products";
    /** Fare zones */
    public static final String ZONES = "zones";
    /** Fare zone */
    public static final String ZONE = "zone";
    /** Zone id */
    public static final String ZONE_ID = "v";
    
    /**
     * Parsed through BookingHelper in both per-point and trip-wide positions.
     */
    public static final String BOOKING = "booking";
    
    public static final String BOOKING_API = "bookingapi";
    public static final String BOOKING_MIN_PERIOD = "minimumbookingperiod";
    public static final String BOOKING_EARLIEST_TIME = "earliestbookingtime";
    public static final String BOOKING_LATEST_TIME = "latestbookingtime";
    public static final String BOOKING_METHOD = "bookingmethod";
    public static final String BOOKING_ONLINE = "online";
    public static final String BOOKING_PHONE = "callphone";
    public static final String BOOKING_TIME = "bookingtime";
    public static final String BOOKING_NOTE = "bookingnote";
    public static final String BOOKING_CONTACT_PERSON = "contactperson";

    /** Fare from zones */
    public static final String FARE_FROMZONES = "fromzones";
    /** Fare to zones */
    public static final String FARE_TOZONES = "tozones";
    /** Trip change count */
    public static final String TRIP_CHANGE_COUNT = "changecount";
    /** Trip starting time */
    public static final String TRIP_DATE_START = "start";
    /** Trip ending time */
    public static final String TRIP_DATE_STOP = "stop";
    /** Trip ids */
    public static final String TRIP_ID = "tid";
    /** Trip fare notes */
    public static final String TRIP_FARE_NOTES = "pricenote";

    public static final String FOOTNOTES = "ns";
    /**
     * Same key as NOTE_TYPE.
     */
    public static final String VEHICLE_ICON = "st";
    public static final String VEHICLE_JOURNEY_REF = "vehiclejourneyref";
    /** Waiting time in minutes between the traffic type */
    public static final String WAITING_TIME = "p";

    /** helper constants to check for webservice access */
    public static final String CAN_ACCESS_API = "CanAccessV1API";
}
