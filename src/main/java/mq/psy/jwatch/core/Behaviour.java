package mq.psy.jwatch.core;

/**
 * A behaviour code's description; labelled by its plain name.
 */
public class Behaviour extends CodeDescription
{
}
