// Stand-in for YcShareElement (com.hw, not served): marks a shared TextView; carries no state of its own.
package com.hw.ycshareelement.transition;

import java.io.Serializable;

public class TextViewStateSaver implements Serializable {
}
