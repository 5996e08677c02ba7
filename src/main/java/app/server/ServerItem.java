package app.server;

/**
 * One VPN server as the server lists and the preferences hold it. The name shown is the city, the
 * flag comes from the country code, and the address is the ip.
 */
public final class ServerItem {
    public String city;
    public String method;
    public String port;
    public String password;
    public String country;
    public String ip;
    public String code;
    public float latency;
    public boolean selected;

    /**
     * Each set bit of defaults replaces that argument (counted from 0, city first) with its
     * default: "" for the texts, 0 for latency and false for selected.
     */
    public ServerItem(String city, String method, String port, String password, String country, String ip,
                      String code, float latency, boolean selected, int defaults) {
        this.city = (defaults & 1) != 0 || city == null ? "" : city;
        this.method = (defaults & 2) != 0 || method == null ? "" : method;
        this.port = (defaults & 4) != 0 || port == null ? "" : port;
        this.password = (defaults & 8) != 0 || password == null ? "" : password;
        this.country = (defaults & 16) != 0 || country == null ? "" : country;
        this.ip = (defaults & 32) != 0 || ip == null ? "" : ip;
        this.code = (defaults & 64) != 0 || code == null ? "" : code;
        this.latency = (defaults & 128) != 0 ? 0.0f : latency;
        this.selected = (defaults & 256) == 0 && selected;
    }

    public String getName() {
        return city;
    }

    public String getCountryCode() {
        return code;
    }

    public String getIcon() {
        return code;
    }

    public String getHost() {
        return ip;
    }

    public String getAddress() {
        return ip;
    }
}
