/*
 * Row entity for the INSTALLED_BEAN table: InstalledBeanDao fills it through the seven-argument
 * constructor or the setters and writes it back through the getters. The key _id is set after an
 * insert. Its natural ordering is by _time, with larger times first.
 */
package com.myapp.fzdt.database;

public class InstalledBean implements Comparable<InstalledBean>{
    /**
     * Boxed so it can stay null until an insert assigns a row id.
     */
    private Long _id;
    private String _name;
    private String _pkgName;
    private String _iconPath;
    private String _typeLoad;
    private String _pwd;
    private Long _time;

    /**
     * Parameter order matches the column order that InstalledBeanDao.readEntity passes, so the two
     * must change together.
     */
    public InstalledBean(Long _id, String _name, String _pkgName, String _iconPath,
            String _typeLoad, String _pwd, Long _time) {
        this._id = _id;
        this._name = _name;
        this._pkgName = _pkgName;
        this._iconPath = _iconPath;
        this._typeLoad = _typeLoad;
        this._pwd = _pwd;
        this._time = _time;
    }

    public InstalledBean() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String get_pkgName() {
        return _pkgName;
    }

    public void set_pkgName(String _pkgName) {
        this._pkgName = _pkgName;
    }

    public String get_iconPath() {
        return _iconPath;
    }

    public void set_iconPath(String _iconPath) {
        this._iconPath = _iconPath;
    }

    public String get_typeLoad() {
        return _typeLoad;
    }

    public void set_typeLoad(String _typeLoad) {
        this._typeLoad = _typeLoad;
    }

    public String get_pwd() {
        return _pwd;
    }

    public void set_pwd(String _pwd) {
        this._pwd = _pwd;
    }

    public Long get_time() {
        return _time;
    }

    public void set_time(Long _time) {
        this._time = _time;
    }


    /**
     * Descending by _time: a bean with _time 200 returns -1 against one with 100, so sorting puts
     * it first. Both beans need a non-null _time, because each comparison unboxes the Long.
     */
    @Override
    public int compareTo(InstalledBean o) {
        final int afterTime = 1;
        final int beforeTime = -1;
        if (get_time() < o.get_time()) {
            return afterTime;
        }
        if (get_time() > o.get_time()) {
            return beforeTime;
        }
        return 0;
    }
}
