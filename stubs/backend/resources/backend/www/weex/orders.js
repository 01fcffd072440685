// { "framework": "Vue" }
// Weex bundle served by the backend stand-in: 订单
new Vue({
  el: '#root',
  render: function (h) {
    return h('div', [h('text', { staticClass: 'title' }, '订单'), h('text', '待确认 1 · 进行中 2 · 已完成 23')])
  }
})
