/*
 * Holds one APN as 24 nullable strings plus a flag bitmap, all filled through setters after the
 * no-argument constructor. Parcelable support writes and reads the strings in one fixed order
 * through writeToParcel and the Parcel constructor. Serializable uses default Java serialization,
 * which skips the transient bitmap. The string fields keep the text form of the database columns,
 * including "true"/"false" for the favourite flag.
 */
package com.zalvaro.apn.setting.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One APN row of the local database. It travels as a Serializable under "apn" and inside a
 * Parcelable list under "particular_country"; the flag bitmap is never serialized.
 */
public class APN implements Serializable, Parcelable {

    /**
     * fav holds the text "true" or "false" that InternetTypeAdapter compares. In CountryList rows,
     * name holds the count text instead of a carrier name.
     */
    private String id, fav, country, name, type, apn, accountname, username, server, password, proxy, port, mmsc, mmsproxy, mmsport, mcc, mnc, authtype, comments, apntype, bearer, protocol, enabled, countryCode;
    /**
     * Neither transport carries the bitmap: transient keeps it out of serialization and
     * writeToParcel never writes it, so a received APN has a null image.
     */
    private transient Bitmap img;

    public APN() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. A field added to one side only shifts
     * every later value into the wrong field.
     */
    protected APN(Parcel in) {
        id = in.readString();
        fav = in.readString();
        country = in.readString();
        name = in.readString();
        type = in.readString();
        apn = in.readString();
        accountname = in.readString();
        username = in.readString();
        server = in.readString();
        password = in.readString();
        proxy = in.readString();
        port = in.readString();
        mmsc = in.readString();
        mmsproxy = in.readString();
        mmsport = in.readString();
        mcc = in.readString();
        mnc = in.readString();
        authtype = in.readString();
        comments = in.readString();
        apntype = in.readString();
        bearer = in.readString();
        protocol = in.readString();
        enabled = in.readString();
        countryCode = in.readString();
    }

    /**
     * Rebuilds each element when a list passed with putParcelableArrayListExtra is read back.
     */
    public static final Creator<APN> CREATOR = new Creator<APN>() {
        @Override
        public APN createFromParcel(Parcel in) {
            return new APN(in);
        }

        @Override
        public APN[] newArray(int size) {
            return new APN[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirror of the order in APN(Parcel); change both together.
        dest.writeString(id);
        dest.writeString(fav);
        dest.writeString(country);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(apn);
        dest.writeString(accountname);
        dest.writeString(username);
        dest.writeString(server);
        dest.writeString(password);
        dest.writeString(proxy);
        dest.writeString(port);
        dest.writeString(mmsc);
        dest.writeString(mmsproxy);
        dest.writeString(mmsport);
        dest.writeString(mcc);
        dest.writeString(mnc);
        dest.writeString(authtype);
        dest.writeString(comments);
        dest.writeString(apntype);
        dest.writeString(bearer);
        dest.writeString(protocol);
        dest.writeString(enabled);
        dest.writeString(countryCode);
    }

    /**
     * The row id as text; InternetTypeAdapter passes it to the host's updateFavorite.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * In CountryList rows this holds the count text shown through apn_count.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProxy() {
        return proxy;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getMmsc() {
        return mmsc;
    }

    public void setMmsc(String mmsc) {
        this.mmsc = mmsc;
    }

    public String getMmsproxy() {
        return mmsproxy;
    }

    public void setMmsproxy(String mmsproxy) {
        this.mmsproxy = mmsproxy;
    }

    public String getMmsport() {
        return mmsport;
    }

    public void setMmsport(String mmsport) {
        this.mmsport = mmsport;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getAuthtype() {
        return authtype;
    }

    public void setAuthtype(String authtype) {
        this.authtype = authtype;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getApntype() {
        return apntype;
    }

    public void setApntype(String apntype) {
        this.apntype = apntype;
    }

    public String getBearer() {
        return bearer;
    }

    public void setBearer(String bearer) {
        this.bearer = bearer;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Null on any APN that came through an Intent, since the bitmap is never transported.
     */
    public Bitmap getImg() {
        return img;
    }

    public void setImg(Bitmap img) {
        this.img = img;
    }
}
