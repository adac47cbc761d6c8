/*
 * Pairs a behaviour code with a modifier code. Both fields are package-visible and are set only by
 * the constructor here.
 */
package mq.psy.jwatch.core.analysis;

import mq.psy.jwatch.core.Code;

    public class ModifiedBehaviour {
        Code behaviour;
        Code modifier;

        public ModifiedBehaviour(Code b, Code m) {
            behaviour = b;
            modifier = m;
        }

        public Code getBehaviour() {
            return behaviour;
        }

        public Code getModifier() {
            return modifier;
        }

}
