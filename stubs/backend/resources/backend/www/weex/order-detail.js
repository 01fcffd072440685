// { "framework": "Vue" }
// Weex bundle served by the backend stand-in: 订单详情
new Vue({
  el: '#root',
  render: function (h) {
    return h('div', [h('text', { staticClass: 'title' }, '订单详情'), h('text', '车辆年检代办 · 预约 5月21日 10:00')])
  }
})
