package net.sf.teldalor.xmlstubs.support.junit;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import net.sf.teldalor.xmlstubs.ClassUtils;
import net.sf.teldalor.xmlstubs.StubBeansContext;
import net.sf.teldalor.xmlstubs.config.StubBean;

import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

public class SpringSupport implements FactoryBean {
	/**
	 * Shared by every instance and every servlet context; a later registration under the same id
	 * replaces the earlier bean.
	 */
	private static Map stubs= new HashMap();
	private String id;
	private Class type;
	
	/**
	 * Register a stub in spring context
	 * 
	 * @param id the spring id
	 * @param bean the bean to register
	 * @param expected  the spring type 
	 */
	public static void registerStub(ServletContext sc, String id, Object bean, Class expected){
		// The bean is stored here first because the registered factory only looks it up by id when
		// Spring asks for it.
		stubs.put(id, bean);
		
		StaticWebApplicationContext springContext= getSpringContext(sc);
		
		MutablePropertyValues factoryValues= new MutablePropertyValues();
		factoryValues.addPropertyValue("id",id);
		factoryValues.addPropertyValue("type",expected.getName());
		// Registers this class as a factory bean whose id and type properties point back to the
		// static map.
		springContext.registerSingleton(id, SpringSupport.class, factoryValues);
	}	
	
	/**
	 * Register a stub in spring context
	 * 
	 * @param id the spring id
	 * @param stub the stub to register
	 */
	public static void registerStub(ServletContext sc, String id, StubBean stub){
		// The proxy comes from a context holding only this stub, so its values use the default
		// date format.
		StubBeansContext context= new StubBeansContext();
		context.addStubBean(stub);
		// Only the first implemented class is given to Spring as the type; it fails if the stub
		// implements none.
		registerStub(sc, id, context.getStubBeanAsProxy(stub.getId()), stub.getImplementedClasses()[0]);	
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getId(){
		return id;
	}
	
	public Object getObject() throws Exception {
		// Returns null when nothing was registered under this id.
		return stubs.get(id);
	}
	
	public Class getObjectType() {
		return type;
	}

	public boolean isSingleton() {
		return true;
	}
	
	public void setType(String objectType) {
		this.type= ClassUtils.getClass(objectType);
	}
	
	/**
	 * Reuses the root context only if it is a StaticWebApplicationContext; any other root context
	 * is replaced by a new empty one.
	 */
	private static StaticWebApplicationContext getSpringContext(ServletContext sc){
		Object springContext= sc.getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
		if(springContext instanceof StaticWebApplicationContext)
			return (StaticWebApplicationContext)springContext;
		
		StaticWebApplicationContext ctx= new StaticWebApplicationContext();
		sc.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, ctx);
		return ctx;
	}
}
