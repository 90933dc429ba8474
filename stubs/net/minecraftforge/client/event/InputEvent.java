// Stand-in for Forge's InputEvent: mouse buttons, the scroll wheel and the use key, as the client posts them.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class MouseButton extends InputEvent {
        private final int button;
        private final int action;

        /**
         * Modifiers are dropped here; Forge's event keeps them for getModifiers.
         */
        public MouseButton(int button, int action, int modifiers) {
            this.button = button;
            this.action = action;
        }

        public int getButton() {
            return button;
        }

        public int getAction() {
            return action;
        }

        @Cancelable
        public static class Pre extends MouseButton {
            public Pre(int button, int action, int modifiers) {
                super(button, action, modifiers);
            }
        }
    }

    @Cancelable
    public static class MouseScrollingEvent extends InputEvent {
        private final double scrollDelta;

        /**
         * The mouse position is dropped here; Forge's event keeps it for getMouseX and getMouseY.
         */
        public MouseScrollingEvent(double scrollDelta, double mouseX, double mouseY) {
            this.scrollDelta = scrollDelta;
        }

        public double getScrollDelta() {
            return scrollDelta;
        }
    }

    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final KeyMapping keyMapping;

        /**
         * The button and hand are dropped here; Forge's event keeps them for isAttack, isUseItem
         * and getHand.
         */
        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) {
            this.keyMapping = keyMapping;
        }

        public KeyMapping getKeyMapping() {
            return keyMapping;
        }
    }
}
