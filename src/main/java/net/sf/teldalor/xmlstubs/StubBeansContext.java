/*
 * Holds StubBean definitions parsed from XML by a Commons Digester built from a classpath ruleset,
 * and creates proxies that implement each bean's interfaces. Configuration comes from
 * init(InputStream) or from init() with a path set earlier through setConfigFile. Only the file
 * route sets configFile, and while it is set each getStubBean compares the file's modification
 * time with the last load and reparses when the file is newer. The date pattern is shared with
 * conversions through ClassUtils.getFormat.
 */
package net.sf.teldalor.xmlstubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import net.sf.teldalor.xmlstubs.config.StubBean;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.xmlrules.DigesterLoader;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

public class StubBeansContext {
    private static Log logger = LogFactory.getLog(StubBeansContext.class);

    /**
     * Default pattern for Date and Calendar values; "HH" is the 0-23 hour field.
     */
    private String dateFormat = "dd/MM/yyyy HH:mm:ss";

    /**
     * Keyed by stub id; a later bean with the same id replaces the earlier one.
     */
    private Map stubBeans = new HashMap();

    /**
     * Path text from setConfigFile; configFile is derived from it only when init() runs.
     */
    private String config;

    private File configFile;

    /**
     * Wall-clock time of the last completed parse, compared against the file's lastModified value.
     */
    private long lastChanged;

    private Digester digester;

    private static final String RULES = "net/sf/teldalor/xmlstubs/config/ruleset.xml";

    public StubBeansContext() {
        URL rules = getClass().getClassLoader().getResource(RULES);
        digester = DigesterLoader.createDigester(rules);
        // Validation is off, so the document is not checked against any DTD while parsing.
        digester.setValidating(false);
    }

    /**
     * Synchronized so that a reload and lookups do not interleave; an unknown id returns null.
     */
    public synchronized StubBean getStubBean(String id) throws XMLStubsException {
        reloadCheck();
        return (StubBean) stubBeans.get(id);
    }

    /**
     * Each call makes a new proxy whose handler keeps the StubBean fetched now, so a later reload
     * does not change proxies that already exist.
     */
    public Object getStubBeanAsProxy(String id) throws XMLStubsException {
        logger
                .debug(new StringBuffer().append("create proxy for bean ")
                        .append(id).toString());
        StubBean stub = getStubBean(id);
        InvocationHandler handler = new StubBeanInvocationHandler(stub, this);
        // Uses this class's loader, so the implemented interfaces must be visible to it.
        return Proxy.newProxyInstance(getClass().getClassLoader(), stub
                .getImplementedClasses(), handler);
    }

    public void init(InputStream is) throws XMLStubsException {
        logger.info("initializing from inputStream");
        loadConfig(is);
    }

    public void init() throws XMLStubsException {
        // config must be set through setConfigFile before this is called.
        configFile = new File(config);
        logger.info(new StringBuffer().append("initializing from configFile ")
                .append(configFile).toString());
        try {
            loadConfig(new FileInputStream(configFile));
        } catch (FileNotFoundException e) {
            throw new XMLStubsException("unable to load configFile", e);
        }
    }

    private void reloadCheck() throws XMLStubsException {
        // File.lastModified returns 0 for a missing file, so a deleted file does not trigger a
        // reload. Example: after a load at time T, saving the file at T+5000 ms causes a reparse
        // on the next lookup.
        if (configFile != null && configFile.lastModified() > lastChanged) {
            logger.info("configFile has changed on disk. Reloading...");
            synchronized (stubBeans) {
                // Cleared first so beans removed from the file do not survive the reload.
                stubBeans.clear();
                try {
                    loadConfig(new FileInputStream(configFile));
                } catch (FileNotFoundException e) {
                    throw new XMLStubsException("unable to load configFile",
                            e);
                }
            }
            logger.info("done.");
        }
    }

    private void loadConfig(InputStream is) throws XMLStubsException {
        // Resets the digester's stack from any earlier parse so the same instance can be reused.
        // This context is then pushed as the root object that the ruleset's rules act on.
        digester.clear();
        digester.push(this);
        try {
            digester.parse(is);
        } catch (IOException e) {
            throw new XMLStubsException("unable to load config", e);
        } catch (SAXException e) {
            throw new XMLStubsException("unable to load config", e);
        }
        // Reached only when parsing succeeds, because each failure path throws first.
        lastChanged = System.currentTimeMillis();
    }

    public void addStubBean(StubBean stub) {
        stubBeans.put(stub.getId(), stub);
    }

    public String getConfigFile() {
        return config;
    }

    public void setConfigFile(String configFile) {
        this.config = configFile;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }
}
