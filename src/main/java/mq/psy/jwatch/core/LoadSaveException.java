package mq.psy.jwatch.core;

import java.awt.Component;

/**
 * Carries an optional component and topic for presenting the message. The topic defaults to
 * "Loading / Saving".
 */
public class LoadSaveException extends java.lang.Exception
{
    protected final static String GENERAL_TOPIC =
        "Loading / Saving";
    protected Component component;
    protected String topic = GENERAL_TOPIC;

    /**
     * Load / Save Exception component attribute
     * @return Component
     */
    public Component getComponent()
    {
        return component;
    }

    /**
     * Load / Save Exception topic attribute
     * @return String
     */
    public String getTopic()
    {
        return topic;
    }

    /**
     * Exception constructor - no parameters
     */
    public LoadSaveException()
    {
        super();
    }

    /**
     * Exception constructor - with message dialog text
     * @param m String
     */
    public LoadSaveException( String m )
    {
        super( m );
    }

    /**
     * Exception constructor - with message dialog text,
     *                         displayed component & topic
     * @param m String
     * @param c Component
     * @param t String
     */
    public LoadSaveException( String m, Component c, String t )
    {
        // Component and topic are stored as given, including null. The other constructors leave
        // the component null and the topic at GENERAL_TOPIC.
        super( m );
        component = c;
        topic = t;
    }
}
/* LoadSaveException.java */
