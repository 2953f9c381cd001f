package dalmedor.app.entities;

import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEnterpriseObject;
import com.webobjects.eocontrol.EOFetchSpecification;
import com.webobjects.eocontrol.EOGenericRecord;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSData;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation.NSTimestamp;

import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

/**
 * Generated base for the User entity. Every attribute and relationship is read and written through
 * stored key-value access, so the accessors skip any overriding logic. The to-one 'group' and the
 * to-many 'users' both point back to User, so groups and their members share this one entity.
 */
public abstract class _User extends EOGenericRecord {
    /**
     * The name of this entity in the EOModel (User).
     */
    public static final String ENTITY_NAME = "User";

    /**
     * The name of the 'address' attribute.
     */
    public static final String ADDRESS_KEY = "address";

    /**
     * The name of the 'authorizePrintingWithoutPayment' attribute.
     */
    public static final String AUTHORIZE_PRINTING_WITHOUT_PAYMENT_KEY = "authorizePrintingWithoutPayment";

    /**
     * The name of the 'birthday' attribute.
     */
    public static final String BIRTHDAY_KEY = "birthday";

    /**
     * The name of the 'category' attribute.
     */
    public static final String CATEGORY_KEY = "category";

    /**
     * The name of the 'city' attribute.
     */
    public static final String CITY_KEY = "city";

    /**
     * The name of the 'comments' attribute.
     */
    public static final String COMMENTS_KEY = "comments";

    /**
     * The name of the 'company' attribute.
     */
    public static final String COMPANY_KEY = "company";

    /**
     * The name of the 'country' attribute.
     */
    public static final String COUNTRY_KEY = "country";

    /**
     * The name of the 'discount' attribute.
     */
    public static final String DISCOUNT_KEY = "discount";

    /**
     * The name of the 'expirationDate' attribute.
     */
    public static final String EXPIRATION_DATE_KEY = "expirationDate";

    /**
     * The name of the 'fax' attribute.
     */
    public static final String FAX_KEY = "fax";

    /**
     * The name of the 'groupId' attribute.
     */
    public static final String GROUP_ID_KEY = "groupId";

    /**
     * The name of the 'handy' attribute.
     */
    public static final String HANDY_KEY = "handy";

    /**
     * The name of the 'id' attribute.
     */
    public static final String ID_KEY = "id";

    /**
     * The name of the 'ignorePrintingCosts' attribute.
     */
    public static final String IGNORE_PRINTING_COSTS_KEY = "ignorePrintingCosts";

    /**
     * The name of the 'ipFilterAddress' attribute.
     */
    public static final String IP_FILTER_ADDRESS_KEY = "ipFilterAddress";

    /**
     * The name of the 'lastLogin' attribute.
     */
    public static final String LAST_LOGIN_KEY = "lastLogin";

    /**
     * The name of the 'login' attribute.
     */
    public static final String LOGIN_KEY = "login";

    /**
     * The name of the 'mail' attribute.
     */
    public static final String MAIL_KEY = "mail";

    /**
     * The name of the 'name' attribute.
     */
    public static final String NAME_KEY = "name";

    /**
     * The name of the 'paymentMethod' attribute.
     */
    public static final String PAYMENT_METHOD_KEY = "paymentMethod";

    /**
     * The name of the 'phone' attribute.
     */
    public static final String PHONE_KEY = "phone";

    /**
     * The name of the 'phone2' attribute.
     */
    public static final String PHONE2_KEY = "phone2";

    /**
     * The name of the 'picture' attribute.
     */
    public static final String PICTURE_KEY = "picture";

    /**
     * The name of the 'postalCode' attribute.
     */
    public static final String POSTAL_CODE_KEY = "postalCode";

    /**
     * The name of the 'preferences' attribute.
     */
    public static final String PREFERENCES_KEY = "preferences";

    /**
     * The name of the 'surname' attribute.
     */
    public static final String SURNAME_KEY = "surname";

    /**
     * The name of the 'userid' attribute.
     */
    public static final String USERID_KEY = "userid";

    /**
     * The name of the 'userPassword' attribute.
     */
    public static final String USER_PASSWORD_KEY = "userPassword";

    /**
     * The name of the 'visaDate' attribute.
     */
    public static final String VISA_DATE_KEY = "visaDate";

    /**
     * The name of the 'visaNumber' attribute.
     */
    public static final String VISA_NUMBER_KEY = "visaNumber";

    /**
     * The name of the 'dongles' relationship.
     */
    public static final String DONGLES_KEY = "dongles";

    /**
     * The name of the 'group' relationship.
     */
    public static final String GROUP_KEY = "group";

    /**
     * The name of the 'users' relationship.
     */
    public static final String USERS_KEY = "users";

    /**
     * Logging support for the User object.
     */
    private static Logger LOG = Logger.getLogger(_User.class);

    /**
     * Returns the instance of this User in the given editing context.
     *
     * @param editingContext
     *            The editingContext to look the object up in.
     *
     * @return an instance of User that exists in editingContext.
     * @throws IllegalStateException if this object has not yet been committed.
     */
    public User localInstanceIn(com.webobjects.eocontrol.EOEditingContext editingContext) {
        // A null from localInstanceOfObject is turned into an exception. Callers therefore never
        // receive null, and must save a newly inserted object before moving it to another editing
        // context.
        User localInstance = (User)EOUtilities.localInstanceOfObject(editingContext, this);
        if (localInstance == null) {
            throw new IllegalStateException("You attempted to localInstance " + this + ", which has not yet committed.");
        }
        return localInstance;
    }

    // Attributes

    public String address() {
        return (String)storedValueForKey("address");
    }

    public void setAddress(String value) {
        // The debug check keeps the message from being built, and the current value from being
        // read, when debug logging is off. The old value is read before the new one is stored, so
        // the log shows the change.
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating address from " + address() + " to " + value);
        }
        takeStoredValueForKey(value, "address");
    }


    public Integer authorizePrintingWithoutPayment() {
        return (Integer)storedValueForKey("authorizePrintingWithoutPayment");
    }

    public void setAuthorizePrintingWithoutPayment(Integer value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating authorizePrintingWithoutPayment from " + authorizePrintingWithoutPayment() + " to " + value);
        }
        takeStoredValueForKey(value, "authorizePrintingWithoutPayment");
    }


    public NSTimestamp birthday() {
        return (NSTimestamp)storedValueForKey("birthday");
    }

    public void setBirthday(NSTimestamp value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating birthday from " + birthday() + " to " + value);
        }
        takeStoredValueForKey(value, "birthday");
    }


    public String category() {
        return (String)storedValueForKey("category");
    }

    public void setCategory(String value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating category from " + category() + " to " + value);
        }
        takeStoredValueForKey(value, "category");
    }


    public String city() {
        return (String)storedValueForKey("city");
    }

    public void setCity(String value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating city from " + city() + " to " + value);
        }
        takeStoredValueForKey(value, "city");
    }


    public String comments() {
        return (String)storedValueForKey("comments");
    }

    public void setComments(String value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating comments from " + comments() + " to " + value);
        }
        takeStoredValueForKey(value, "comments");
    }


    public String company() {
        return (String)storedValueForKey("company");
    }

    public void setCompany(String value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating company from " + company() + " to " + value);
        }
        takeStoredValueForKey(value, "company");
    }


    public String country() {
        return (String)storedValueForKey("country");
    }

    public void setCountry(String value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating country from " + country() + " to " + value);
        }
        takeStoredValueForKey(value, "country");
    }


    public Double discount() {
        return (Double)storedValueForKey("discount");
    }

    /**
     * Any Double, including null, is stored as given, with no range check.
     */
    public void setDiscount(Double value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating discount from " + discount() + " to " + value);
        }
        takeStoredValueForKey(value, "discount");
    }


    public NSTimestamp expirationDate() {
        return (NSTimestamp)storedValueForKey("expirationDate");
    }

    public void setExpirationDate(NSTimestamp value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating expirationDate from " + expirationDate() + " to " + value);
        }
        takeStoredValueForKey(value, "expirationDate");
    }


    public String fax() {
        return (String)storedValueForKey("fax");
    }

    public void setFax(String value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating fax from " + fax() + " to " + value);
        }
        takeStoredValueForKey(value, "fax");
    }


    public Integer groupId() {
        return (Integer)storedValueForKey("groupId");
    }

    public void setGroupId(Integer value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating groupId from " + groupId() + " to " + value);
        }
        takeStoredValueForKey(value, "groupId");
    }


    public String handy() {
        return (String)storedValueForKey("handy");
    }

    public void setHandy(String value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating handy from " + handy() + " to " + value);
        }
        takeStoredValueForKey(value, "handy");
    }


    public Integer id() {
        return (Integer)storedValueForKey("id");
    }

    public void setId(Integer value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating id from " + id() + " to " + value);
        }
        takeStoredValueForKey(value, "id");
    }


    public Integer ignorePrintingCosts() {
        return (Integer)storedValueForKey("ignorePrintingCosts");
    }

    public void setIgnorePrintingCosts(Integer value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating ignorePrintingCosts from " + ignorePrintingCosts() + " to " + value);
        }
        takeStoredValueForKey(value, "ignorePrintingCosts");
    }


    public String ipFilterAddress() {
        return (String)storedValueForKey("ipFilterAddress");
    }

    public void setIpFilterAddress(String value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating ipFilterAddress from " + ipFilterAddress() + " to " + value);
        }
        takeStoredValueForKey(value, "ipFilterAddress");
    }


    public NSTimestamp lastLogin() {
        return (NSTimestamp)storedValueForKey("lastLogin");
    }

    public void setLastLogin(NSTimestamp value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating lastLogin from " + lastLogin() + " to " + value);
        }
        takeStoredValueForKey(value, "lastLogin");
    }


    public String login() {
        return (String)storedValueForKey("login");
    }

    public void setLogin(String value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating login from " + login() + " to " + value);
        }
        takeStoredValueForKey(value, "login");
    }


    public String mail() {
        return (String)storedValueForKey("mail");
    }

    public void setMail(String value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating mail from " + mail() + " to " + value);
        }
        takeStoredValueForKey(value, "mail");
    }


    public String name() {
        return (String)storedValueForKey("name");
    }

    public void setName(String value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating name from " + name() + " to " + value);
        }
        takeStoredValueForKey(value, "name");
    }


    public Integer paymentMethod() {
        return (Integer)storedValueForKey("paymentMethod");
    }

    public void setPaymentMethod(Integer value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating paymentMethod from " + paymentMethod() + " to " + value);
        }
        takeStoredValueForKey(value, "paymentMethod");
    }


    public String phone() {
        return (String)storedValueForKey("phone");
    }

    public void setPhone(String value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating phone from " + phone() + " to " + value);
        }
        takeStoredValueForKey(value, "phone");
    }


    public String phone2() {
        return (String)storedValueForKey("phone2");
    }

    public void setPhone2(String value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating phone2 from " + phone2() + " to " + value);
        }
        takeStoredValueForKey(value, "phone2");
    }


    public NSData picture() {
        return (NSData)storedValueForKey("picture");
    }

    public void setPicture(NSData value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating picture from " + picture() + " to " + value);
        }
        takeStoredValueForKey(value, "picture");
    }


    public String postalCode() {
        return (String)storedValueForKey("postalCode");
    }

    public void setPostalCode(String value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating postalCode from " + postalCode() + " to " + value);
        }
        takeStoredValueForKey(value, "postalCode");
    }


    public String preferences() {
        return (String)storedValueForKey("preferences");
    }

    public void setPreferences(String value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating preferences from " + preferences() + " to " + value);
        }
        takeStoredValueForKey(value, "preferences");
    }


    public String surname() {
        return (String)storedValueForKey("surname");
    }

    public void setSurname(String value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating surname from " + surname() + " to " + value);
        }
        takeStoredValueForKey(value, "surname");
    }


    public String userid() {
        return (String)storedValueForKey("userid");
    }

    public void setUserid(String value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating userid from " + userid() + " to " + value);
        }
        takeStoredValueForKey(value, "userid");
    }


    public String userPassword() {
        return (String)storedValueForKey("userPassword");
    }

    public void setUserPassword(String value) {
        if (_User.LOG.isDebugEnabled()) {
            // the password values themselves are kept out of the log
            _User.LOG.debug("updating userPassword");
        }
        takeStoredValueForKey(value, "userPassword");
    }


    public NSTimestamp visaDate() {
        return (NSTimestamp)storedValueForKey("visaDate");
    }

    public void setVisaDate(NSTimestamp value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating visaDate from " + visaDate() + " to " + value);
        }
        takeStoredValueForKey(value, "visaDate");
    }


    public String visaNumber() {
        return (String)storedValueForKey("visaNumber");
    }

    public void setVisaNumber(String value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating visaNumber from " + visaNumber() + " to " + value);
        }
        takeStoredValueForKey(value, "visaNumber");
    }


    // Relationships

    public User group() {
        return (User)storedValueForKey("group");
    }

    public void setGroupRelationship(User value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("updating group from " + group() + " to " + value);
        }
        // A null argument clears the group by removing the current one from both sides, and does
        // nothing if there is no group. A non-null argument goes through
        // addObjectToBothSidesOfRelationshipWithKey, so any inverse relationship in the model is
        // updated along with this side.
        if (value == null) {
            User object = group();
            if (object != null) {
                removeObjectFromBothSidesOfRelationshipWithKey(object, "group");
            }
        } else {
            addObjectToBothSidesOfRelationshipWithKey(value, "group");
        }
    }

    public com.webobjects.foundation.NSArray<Dongle> dongles() {
        // The stored value is cast from a raw NSArray. Its elements are assumed to be Dongle
        // objects without any check.
        return (com.webobjects.foundation.NSArray)storedValueForKey("dongles");
    }

    public com.webobjects.foundation.NSArray<Dongle> dongles(com.webobjects.eocontrol.EOQualifier qualifier) {
        return dongles(qualifier, null);
    }

    public com.webobjects.foundation.NSArray<Dongle> dongles(com.webobjects.eocontrol.EOQualifier qualifier, com.webobjects.foundation.NSArray<com.webobjects.eocontrol.EOSortOrdering> sortOrderings) {
        com.webobjects.foundation.NSArray<Dongle> results;
        results = dongles();
        // A null qualifier skips filtering, and null sort orderings keep the order of the stored
        // array. Both steps return new arrays and leave the relationship itself unchanged.
        if (qualifier != null) {
            results = (com.webobjects.foundation.NSArray<Dongle>)com.webobjects.eocontrol.EOQualifier.filteredArrayWithQualifier(results, qualifier);
        }
        if (sortOrderings != null) {
            results = (com.webobjects.foundation.NSArray<Dongle>)com.webobjects.eocontrol.EOSortOrdering.sortedArrayUsingKeyOrderArray(results, sortOrderings);
        }
        return results;
    }

    public void addToDonglesRelationship(Dongle value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("adding " + value + " to dongles relationship");
        }
        // The dongle is linked on both sides. It is not inserted into the editing context here, so
        // the caller must already have inserted it.
        addObjectToBothSidesOfRelationshipWithKey(value, "dongles");
    }

    public void removeFromDonglesRelationship(Dongle value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("removing " + value + " from dongles relationship");
        }
        // This only unlinks the dongle. It stays in the editing context, unlike
        // deleteDonglesRelationship, which also deletes it.
        removeObjectFromBothSidesOfRelationshipWithKey(value, "dongles");
    }

    public Dongle createDonglesRelationship() {
        // The Dongle is built with this object's editing context and must be inserted before it is
        // linked. Otherwise the relationship would point at an object the context does not track
        // and would not save. No attributes are set on it.
        EOEnterpriseObject eo = com.webobjects.eocontrol.EOClassDescription.classDescriptionForEntityName("Dongle").createInstanceWithEditingContext(editingContext(), null);
        editingContext().insertObject(eo);
        addObjectToBothSidesOfRelationshipWithKey(eo, "dongles");
        return (Dongle) eo;
    }

    public void deleteDonglesRelationship(Dongle object) {
        // The dongle leaves the relationship first, so neither side still refers to an object
        // already marked for deletion. deleteObject only marks it, and the row goes away at the
        // next save of the editing context.
        removeObjectFromBothSidesOfRelationshipWithKey(object, "dongles");
        editingContext().deleteObject(object);
    }

    public void deleteAllDonglesRelationships() {
        // The loop walks a frozen copy of the array because each deleteDonglesRelationship call
        // removes the dongle from the live relationship array. Walking that live array while it
        // shrinks would skip entries or fail. An empty relationship deletes nothing.
        java.util.Enumeration objects = dongles().immutableClone().objectEnumerator();
        while (objects.hasMoreElements()) {
            deleteDonglesRelationship((Dongle)objects.nextElement());
        }
    }

    public com.webobjects.foundation.NSArray<User> users() {
        return (com.webobjects.foundation.NSArray)storedValueForKey("users");
    }

    public com.webobjects.foundation.NSArray<User> users(com.webobjects.eocontrol.EOQualifier qualifier) {
        // Without a fetch flag this works on the array already held and does not query the
        // database.
        return users(qualifier, null, false);
    }

    public com.webobjects.foundation.NSArray<User> users(com.webobjects.eocontrol.EOQualifier qualifier, boolean fetch) {
        return users(qualifier, null, fetch);
    }

    public com.webobjects.foundation.NSArray<User> users(com.webobjects.eocontrol.EOQualifier qualifier, com.webobjects.foundation.NSArray<com.webobjects.eocontrol.EOSortOrdering> sortOrderings, boolean fetch) {
        com.webobjects.foundation.NSArray<User> results;
        // With fetch true the members come from a database query on group == this, not from the
        // array already held. With fetch false the held array is filtered and sorted in memory, so
        // changes not yet saved are included.
        if (fetch) {
            EOQualifier inverseQualifier = new EOKeyValueQualifier(_User.GROUP_KEY, EOQualifier.QualifierOperatorEqual, this);
            EOQualifier fullQualifier;
            if (qualifier == null) {
                fullQualifier = inverseQualifier;
            } else {
                // The caller's qualifier is ANDed with the group condition. A broad qualifier
                // therefore still returns only members of this group.
                com.webobjects.foundation.NSMutableArray<EOQualifier> qualifiers = new com.webobjects.foundation.NSMutableArray<EOQualifier>();
                qualifiers.addObject(qualifier);
                qualifiers.addObject(inverseQualifier);
                fullQualifier = new EOAndQualifier(qualifiers);
            }
            // This goes to the three-argument fetchUsers, which builds its own deep fetch
            // specification. It does not use the named 'Users' specification.
            results = User.fetchUsers(editingContext(), fullQualifier, sortOrderings);
        } else {
            results = users();
            if (qualifier != null) {
                results = (com.webobjects.foundation.NSArray<User>)com.webobjects.eocontrol.EOQualifier.filteredArrayWithQualifier(results, qualifier);
            }
            if (sortOrderings != null) {
                results = (com.webobjects.foundation.NSArray<User>)com.webobjects.eocontrol.EOSortOrdering.sortedArrayUsingKeyOrderArray(results, sortOrderings);
            }
        }
        return results;
    }

    public void addToUsersRelationship(User value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("adding " + value + " to users relationship");
        }
        addObjectToBothSidesOfRelationshipWithKey(value, "users");
    }

    public void removeFromUsersRelationship(User value) {
        if (_User.LOG.isDebugEnabled()) {
            _User.LOG.debug("removing " + value + " from users relationship");
        }
        // This only unlinks the member User, which stays in the editing context. Compare
        // deleteUsersRelationship, which also deletes it.
        removeObjectFromBothSidesOfRelationshipWithKey(value, "users");
    }

    public User createUsersRelationship() {
        // The User is made through its class description, not through createUser, so its id is
        // left unset. The caller must set it before saving if the model requires one.
        EOEnterpriseObject eo = com.webobjects.eocontrol.EOClassDescription.classDescriptionForEntityName("User").createInstanceWithEditingContext(editingContext(), null);
        editingContext().insertObject(eo);
        addObjectToBothSidesOfRelationshipWithKey(eo, "users");
        return (User) eo;
    }

    public void deleteUsersRelationship(User object) {
        // The member is unlinked before it is deleted, so this group's array never holds a deleted
        // User. The deletion takes effect when the editing context is saved.
        removeObjectFromBothSidesOfRelationshipWithKey(object, "users");
        editingContext().deleteObject(object);
    }

    public void deleteAllUsersRelationships() {
        // Iterates a frozen copy for the same reason as the dongles loop, since each delete
        // removes a member from the live array. Each member User is itself deleted from the
        // editing context, not only detached from this group.
        java.util.Enumeration objects = users().immutableClone().objectEnumerator();
        while (objects.hasMoreElements()) {
            deleteUsersRelationship((User)objects.nextElement());
        }
    }


    /**
     * Creates and inserts a User with the given id.
     *
     * @param editingContext EOEditingContext to use.
     * @param id the id of the new User.
     * @return User that was created.
     */
    public static User createUser(com.webobjects.eocontrol.EOEditingContext editingContext, Integer id) {
        // createAndInsertInstance has already registered the object for saving, so the id is set
        // on an inserted object. Nothing here checks the id for null or for clashes with existing
        // rows.
        User eo = (User) EOUtilities.createAndInsertInstance(editingContext, _User.ENTITY_NAME);
        eo.setId(id);
        return eo;
    }

    /**
     * Fetches all User objects in the provided editingContext.
     *
     * @param editingContext EOEditingContext to search for the results in.
     * @return An NSArray with all the rows represented by the fetch for class
     *         User.
     */
    public static com.webobjects.foundation.NSArray<User> fetchAllUsers(com.webobjects.eocontrol.EOEditingContext editingContext) {
        return _User.fetchAllUsers(editingContext, null);
    }

    /**
     * Fetches all User objects in the provided editingContext.
     *
     * @param editingContext EOEditingContext to search for the results in.
     * @param sortOrderings NSArray of EOSortOrdering objects to sort the result set with.
     * @return An NSArray with all the rows represented by the fetch for class
     *         User.
     */
    public static com.webobjects.foundation.NSArray<User> fetchAllUsers(com.webobjects.eocontrol.EOEditingContext editingContext, com.webobjects.foundation.NSArray<com.webobjects.eocontrol.EOSortOrdering> sortOrderings) {
        // A null qualifier fetches every User row, deep, in the given order. This is different
        // from the one-argument fetchUsers, which runs the named 'Users' specification.
        return _User.fetchUsers(editingContext, null, sortOrderings);
    }

    /**
     * Provides an interface to fetch User that
     * matches the given qualifier in the provided editingContext.
     *
     * @param editingContext EOEditingContext to search for the results in.
     * @param qualifier EOQualifier to match for the User.
     * @param sortOrderings NSArray of EOSortOrdering objects to sort the result set with.
     * @return An NSArray with all the rows represented by the fetch for class
     *         User that match the provided qualifier.
     */
    public static com.webobjects.foundation.NSArray<User> fetchUsers(com.webobjects.eocontrol.EOEditingContext editingContext, com.webobjects.eocontrol.EOQualifier qualifier, com.webobjects.foundation.NSArray<com.webobjects.eocontrol.EOSortOrdering> sortOrderings) {
        EOFetchSpecification fetchSpec = new EOFetchSpecification(_User.ENTITY_NAME, qualifier, sortOrderings);
        // A deep fetch also returns rows of any sub-entities of User, not only those of the User
        // entity itself.
        fetchSpec.setIsDeep(true);
        com.webobjects.foundation.NSArray<User> eoObjects = (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
        return eoObjects;
    }

    /**
     * Provides an interface to fetch User that
     * matches the given key and value in the provided editingContext.
     *
     * @param editingContext EOEditingContext to search for the result in.
     * @param keyName Name of the key to search with the value provided for.
     * @param value Value to search for.
     * @return The matching User, or null if there is none.
     * @throws IllegalStateException if there is more than one row found.
     */
    public static User fetchUser(com.webobjects.eocontrol.EOEditingContext editingContext, String keyName, Object value) {
        return _User.fetchUser(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
    }

    /**
     * Provides an interface to fetch User that
     * matches the given qualifier in the provided editingContext.
     *
     * @param editingContext EOEditingContext to search for the result in.
     * @param qualifier EOQualifier to match for the User.
     * @return The matching User, or null if there is none.
     * @throws IllegalStateException if there is more than one row found.
     */
    public static User fetchUser(com.webobjects.eocontrol.EOEditingContext editingContext, com.webobjects.eocontrol.EOQualifier qualifier) {
        com.webobjects.foundation.NSArray<User> eoObjects = _User.fetchUsers(editingContext, qualifier, null);
        User eoObject;
        // Zero matches give null and one match gives that object. Two or more throw, so this suits
        // only qualifiers that are meant to be unique.
        int count = eoObjects.count();
        if (count == 0) {
            eoObject = null;
        } else if (count == 1) {
            eoObject = eoObjects.objectAtIndex(0);
        } else {
            throw new IllegalStateException("There was more than one User that matched the qualifier '" + qualifier + "'.");
        }
        return eoObject;
    }    

    /**
     * Provides an interface to fetch User that
     * matches the given key and value in the provided editingContext.
     *
     * @param editingContext EOEditingContext to search for the result in.
     * @param keyName Name of the key to search with the value provided for.
     * @param value Value to search for.
     * @return The matching User.
     * @throws NoSuchElementException if no rows match the qualifier.
     * @throws IllegalStateException if there is more than one row found.
     */
    public static User fetchRequiredUser(com.webobjects.eocontrol.EOEditingContext editingContext, String keyName, Object value) {
        return _User.fetchRequiredUser(editingContext, new EOKeyValueQualifier(keyName, EOQualifier.QualifierOperatorEqual, value));
    }

    /**
     * Provides an interface to fetch User that
     * matches the given qualifier in the provided editingContext.
     *
     * @param editingContext EOEditingContext to search for the User in.
     * @param qualifier EOQualifier to match for User.
     * @return The matching User.
     * @throws NoSuchElementException if no rows match the qualifier.
     * @throws IllegalStateException if there is more than one row found.
     */
    public static User fetchRequiredUser(com.webobjects.eocontrol.EOEditingContext editingContext, com.webobjects.eocontrol.EOQualifier qualifier) {
        // This adds only the empty case on top of fetchUser. A missing row raises
        // NoSuchElementException, and several rows still raise IllegalStateException from
        // fetchUser.
        User eoObject = _User.fetchUser(editingContext, qualifier);
        if (eoObject == null) {
            throw new NoSuchElementException("There was no User that matched the qualifier '" + qualifier + "'.");
        }
        return eoObject;
    }

    public static User localInstanceIn(com.webobjects.eocontrol.EOEditingContext editingContext, User eo) {
        // A null argument passes straight through as null. A non-null object that cannot be found
        // in editingContext throws instead of returning null, so a null result always means a null
        // input.
        User localInstance = (eo == null) ? null : (User)EOUtilities.localInstanceOfObject(editingContext, eo);
        if (localInstance == null && eo != null) {
            throw new IllegalStateException("You attempted to localInstance " + eo + ", which has not yet committed.");
        }
        return localInstance;
    }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'Administrators' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @param bindings
   *            qualifier bindings
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchAdministrators(com.webobjects.eocontrol.EOEditingContext editingContext, com.webobjects.foundation.NSDictionary<String, Object> bindings) {
    // The named specification must exist on the User entity in the model. fetchSpecificationNamed
    // returns null otherwise, and the next call would fail.
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("Administrators", ENTITY_NAME);
    // fetchSpecificationWithQualifierBindings returns a new specification, which is why the result
    // is reassigned. The named specification kept in the model stays unchanged for the next
    // caller. Unless that specification requires all bindings, a variable with no entry in
    // bindings drops the part of the qualifier that uses it, which can widen the result.
    fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);

    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'Administrators' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchAdministrators(com.webobjects.eocontrol.EOEditingContext editingContext) {
    // The named specification runs as stored, with no bindings substituted into its qualifier.
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("Administrators", ENTITY_NAME);

    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'allAddress' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @param bindings
   *            qualifier bindings
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchAllAddress(com.webobjects.eocontrol.EOEditingContext editingContext, com.webobjects.foundation.NSDictionary<String, Object> bindings) {
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("allAddress", ENTITY_NAME);
    fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);

    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'allAddress' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchAllAddress(com.webobjects.eocontrol.EOEditingContext editingContext) {
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("allAddress", ENTITY_NAME);

    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'allGroups' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @param bindings
   *            qualifier bindings
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchAllGroups(com.webobjects.eocontrol.EOEditingContext editingContext, com.webobjects.foundation.NSDictionary<String, Object> bindings) {
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("allGroups", ENTITY_NAME);
    fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);

    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'allGroups' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchAllGroups(com.webobjects.eocontrol.EOEditingContext editingContext) {
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("allGroups", ENTITY_NAME);

    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'byNameSurnameCompanyOrCode' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @param bindings
   *            qualifier bindings
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchByNameSurnameCompanyOrCode(com.webobjects.eocontrol.EOEditingContext editingContext, com.webobjects.foundation.NSDictionary<String, Object> bindings) {
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("byNameSurnameCompanyOrCode", ENTITY_NAME);
    fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);

    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'byNameSurnameCompanyOrCode' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchByNameSurnameCompanyOrCode(com.webobjects.eocontrol.EOEditingContext editingContext, java.lang.String searchString) {
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("byNameSurnameCompanyOrCode", ENTITY_NAME);

	  // The key "searchString" must match the variable name inside the
	  // 'byNameSurnameCompanyOrCode' specification. If either name changes alone, the value is no
	  // longer substituted.
	  NSMutableDictionary bindings = new NSMutableDictionary();
	  bindings.takeValueForKey( searchString, "searchString" );
	  fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);
	    
    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'Customer' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @param bindings
   *            qualifier bindings
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchCustomer(com.webobjects.eocontrol.EOEditingContext editingContext, com.webobjects.foundation.NSDictionary<String, Object> bindings) {
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("Customer", ENTITY_NAME);
    fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);

    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'Customer' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchCustomer(com.webobjects.eocontrol.EOEditingContext editingContext) {
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("Customer", ENTITY_NAME);

    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'loginAndPassword' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @param bindings
   *            qualifier bindings
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchLoginAndPassword(com.webobjects.eocontrol.EOEditingContext editingContext, com.webobjects.foundation.NSDictionary<String, Object> bindings) {
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("loginAndPassword", ENTITY_NAME);
    fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);

    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'loginAndPassword' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchLoginAndPassword(com.webobjects.eocontrol.EOEditingContext editingContext, java.lang.String login, java.lang.String password) {
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("loginAndPassword", ENTITY_NAME);

	  // The keys "aLogin" and "aPassword" must match the variable names in the 'loginAndPassword'
	  // specification. The order of the two puts does not matter.
	  NSMutableDictionary bindings = new NSMutableDictionary();
	  bindings.takeValueForKey( login, "aLogin" );
	  bindings.takeValueForKey( password, "aPassword" );
	  fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);
	    
    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'LoginAndPasswordWithAccess' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @param bindings
   *            qualifier bindings
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchLoginAndPasswordWithAccess(com.webobjects.eocontrol.EOEditingContext editingContext, com.webobjects.foundation.NSDictionary<String, Object> bindings) {
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("LoginAndPasswordWithAccess", ENTITY_NAME);
    fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);

    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'LoginAndPasswordWithAccess' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchLoginAndPasswordWithAccess(com.webobjects.eocontrol.EOEditingContext editingContext, java.lang.String login, java.lang.String password) {
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("LoginAndPasswordWithAccess", ENTITY_NAME);

	  // The keys "aLogin" and "aPassword" must match the variable names in the
	  // 'LoginAndPasswordWithAccess' specification.
	  NSMutableDictionary bindings = new NSMutableDictionary();
	  bindings.takeValueForKey( login, "aLogin" );
	  bindings.takeValueForKey( password, "aPassword" );
	  fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);
	    
    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'password' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @param bindings
   *            qualifier bindings
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchPassword(com.webobjects.eocontrol.EOEditingContext editingContext, com.webobjects.foundation.NSDictionary<String, Object> bindings) {
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("password", ENTITY_NAME);
    fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);

    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'password' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchPassword(com.webobjects.eocontrol.EOEditingContext editingContext, java.lang.String password) {
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("password", ENTITY_NAME);

	  // The key "aPassword" must match the variable name in the 'password' specification.
	  NSMutableDictionary bindings = new NSMutableDictionary();
	  bindings.takeValueForKey( password, "aPassword" );
	  fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);
	    
    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'Printers' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @param bindings
   *            qualifier bindings
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchPrinters(com.webobjects.eocontrol.EOEditingContext editingContext, com.webobjects.foundation.NSDictionary<String, Object> bindings) {
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("Printers", ENTITY_NAME);
    fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);

    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'Printers' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchPrinters(com.webobjects.eocontrol.EOEditingContext editingContext) {
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("Printers", ENTITY_NAME);

    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'UserAndPassword' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @param bindings
   *            qualifier bindings
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchUserAndPassword(com.webobjects.eocontrol.EOEditingContext editingContext, com.webobjects.foundation.NSDictionary<String, Object> bindings) {
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("UserAndPassword", ENTITY_NAME);
    fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);

    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'UserAndPassword' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchUserAndPassword(com.webobjects.eocontrol.EOEditingContext editingContext, java.lang.String name, java.lang.String password) {
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("UserAndPassword", ENTITY_NAME);

	  // The login value is passed under "aName", not "aLogin". The key must match the variable
	  // name in the 'UserAndPassword' specification.
	  NSMutableDictionary bindings = new NSMutableDictionary();
	  bindings.takeValueForKey( name, "aName" );
	  bindings.takeValueForKey( password, "aPassword" );
	  fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);
	    
    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'UserByID' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @param bindings
   *            qualifier bindings
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchUserByID(com.webobjects.eocontrol.EOEditingContext editingContext, com.webobjects.foundation.NSDictionary<String, Object> bindings) {
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("UserByID", ENTITY_NAME);
    fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);

    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'UserByID' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchUserByID(com.webobjects.eocontrol.EOEditingContext editingContext, java.lang.Integer userID) {
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("UserByID", ENTITY_NAME);

	  // The key "userID" must match the variable name in the 'UserByID' specification. The result
	  // is still an array, and an unknown id gives an empty one.
	  NSMutableDictionary bindings = new NSMutableDictionary();
	  bindings.takeValueForKey( userID, "userID" );
	  fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);
	    
    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'Users' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @param bindings
   *            qualifier bindings
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchUsers(com.webobjects.eocontrol.EOEditingContext editingContext, com.webobjects.foundation.NSDictionary<String, Object> bindings) {
    // This overload runs the named 'Users' specification with bindings. The three-argument
    // fetchUsers above takes a qualifier instead, so the two overloads can return different sets.
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("Users", ENTITY_NAME);
    fetchSpec = fetchSpec.fetchSpecificationWithQualifierBindings(bindings);

    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

  /**
   * Fetches rows matching the given qualifier in the provided
   * EOEditingContext. This uses the fetch specification
   * named 'Users' in the 'User' entity.
   *
   * @param editingContext
   *            EOEditingContext to use.
   * @return NSArray &lt;User&gt; eos.
   */
  public static com.webobjects.foundation.NSArray<User> fetchUsers(com.webobjects.eocontrol.EOEditingContext editingContext) {
    com.webobjects.eocontrol.EOFetchSpecification fetchSpec =
      com.webobjects.eocontrol.EOFetchSpecification.fetchSpecificationNamed("Users", ENTITY_NAME);

    return (com.webobjects.foundation.NSArray<User>)editingContext.objectsWithFetchSpecification(fetchSpec);
  }

}
